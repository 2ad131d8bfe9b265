package com.cybebex.bixin.module.technician.model;

/**
 * Reply of a request that nothing calls; nothing reads its content.
 */
public class NewServiceBean {
}

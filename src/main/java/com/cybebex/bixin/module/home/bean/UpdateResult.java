package com.cybebex.bixin.module.home.bean;

/**
 * Reply of the update check; nothing reads its content.
 */
public class UpdateResult {
}

package com.cybebex.bixin.module.self.model;

/**
 * Reply of a request that nothing calls; nothing reads its content.
 */
public class OrderDtailInfoResult {
}

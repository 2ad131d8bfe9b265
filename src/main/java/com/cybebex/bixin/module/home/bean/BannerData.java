package com.cybebex.bixin.module.home.bean;

/**
 * Reply of the home request; nothing reads its content.
 */
public class BannerData {
}

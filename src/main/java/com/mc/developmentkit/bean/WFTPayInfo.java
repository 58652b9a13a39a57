/*
 * Filled by Json.DNSWFTPay from the response's token_id field.
 */
package com.mc.developmentkit.bean;

/**
 * 微付通下单返回信息
 */
public class WFTPayInfo {
    public String tokenId;
}

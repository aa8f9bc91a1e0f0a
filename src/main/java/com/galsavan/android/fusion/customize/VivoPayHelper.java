/*
 * Builds a vivo VivoPayInfo for one order. buildSignature puts the app id from the APP_ID
 * parameter, the order fields and the role fields into a map under fixed key names. It then signs
 * the map with the APP_KEY parameter through SignatureHelper. buildPayInfo calls it and passes the
 * same order, role and app id values, together with the signature and the caller's uid, into the
 * vivo builder. The signed map and the builder therefore carry one set of values, so a field added
 * to or changed on one side has to change on the other as well.
 */
package com.galsavan.android.fusion.customize;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.customize.model.VivoOrder;
import com.galsavan.android.fusion.customize.signing.SignatureHelper;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

/**
 * vivo渠道生成签名的辅助类
 */
public class VivoPayHelper {
    /**
     * uid is sent only as the external user id and is not part of the signed map.
     */
    public static VivoPayInfo buildPayInfo(String uid, VivoOrder param) {
        String appId = FusionSDK.getInstance().getSDKParameter("APP_ID");

        // The signature is built from the same VivoOrder before any builder field is set, so it
        // covers exactly the values passed below.
        String vivoSign = buildSignature(param);

        return new VivoPayInfo.Builder()
                .setAppId(appId)
                .setCpOrderNo(param.getCpOrderNumber())
                .setExtInfo(param.getExtInfo())
                .setNotifyUrl(param.getNotifyUrl())
                .setOrderAmount(param.getOrderAmount())
                .setProductDesc(param.getProductDesc())
                .setProductName(param.getProductName())
                .setBalance(param.getRoleInfo().getBalance())
                .setVipLevel(param.getRoleInfo().getVipLevel())
                .setRoleLevel(param.getRoleInfo().getRoleLevel())
                .setParty(param.getRoleInfo().getParty())
                .setRoleId(param.getRoleInfo().getRoleId())
                .setRoleName(param.getRoleInfo().getRoleName())
                .setServerName(param.getRoleInfo().getServerName())
                .setVivoSignature(vivoSign)
                .setExtUid(uid)
                .build();
    }

    /**
     * Reads APP_ID and APP_KEY from FusionSDK on every call instead of caching them. A role info
     * that is missing throws a NullPointerException here, before anything is signed.
     */
    public static String buildSignature(VivoOrder param) {
        String cpId = FusionSDK.getInstance().getSDKParameter("APP_ID");
        String cpKey = FusionSDK.getInstance().getSDKParameter("APP_KEY");

        // Map keys are the names being signed, and several differ from the builder setters, for
        // example "vip" for the VIP level and "level" for the role level.
        HashMap<String, String> signParams = new HashMap<String, String>();

        signParams.put("appId", cpId);
        signParams.put("cpOrderNumber", param.getCpOrderNumber());
        signParams.put("extInfo", param.getExtInfo());
        signParams.put("notifyUrl", param.getNotifyUrl());
        signParams.put("orderAmount", param.getOrderAmount());
        signParams.put("productDesc", param.getProductDesc());
        signParams.put("productName", param.getProductName());

        // The role fields come from getRoleInfo, so a VivoOrder without role info cannot be
        // signed.
        signParams.put("balance", param.getRoleInfo().getBalance());
        signParams.put("vip", param.getRoleInfo().getVipLevel());
        signParams.put("level", param.getRoleInfo().getRoleLevel());
        signParams.put("party", param.getRoleInfo().getParty());
        signParams.put("roleId", param.getRoleInfo().getRoleId());
        signParams.put("roleName", param.getRoleInfo().getRoleName());
        signParams.put("serverName", param.getRoleInfo().getServerName());

        // 调用签名类方法生成签名
        return SignatureHelper.createSignature(signParams, cpKey);
    }
}

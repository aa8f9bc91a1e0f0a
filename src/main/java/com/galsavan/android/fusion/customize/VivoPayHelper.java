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
    public static VivoPayInfo buildPayInfo(String uid, VivoOrder param) {
        String appKey = FusionSDK.getInstance().getSDKParameter("APP_ID");

        String vivoSign = buildSignature(param);

        return new VivoPayInfo.Builder()
                .setAppId(appKey)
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

    public static String buildSignature(VivoOrder param) {
        String cpId = FusionSDK.getInstance().getSDKParameter("APP_ID");
        String cpKey = FusionSDK.getInstance().getSDKParameter("APP_KEY");

        HashMap<String, String> treeMap = new HashMap<String, String>();

        treeMap.put("appId", cpId);
        treeMap.put("cpOrderNumber", param.getCpOrderNumber());
        treeMap.put("extInfo", param.getExtInfo());
        treeMap.put("notifyUrl", param.getNotifyUrl());
        treeMap.put("orderAmount", param.getOrderAmount());
        treeMap.put("productDesc", param.getProductDesc());
        treeMap.put("productName", param.getProductName());

        treeMap.put("balance", param.getRoleInfo().getBalance());
        treeMap.put("vip", param.getRoleInfo().getVipLevel());
        treeMap.put("level", param.getRoleInfo().getRoleLevel());
        treeMap.put("party", param.getRoleInfo().getParty());
        treeMap.put("roleId", param.getRoleInfo().getRoleId());
        treeMap.put("roleName", param.getRoleInfo().getRoleName());
        treeMap.put("serverName", param.getRoleInfo().getServerName());

        // 调用签名类方法生成签名
        return SignatureHelper.createSignature(treeMap, cpKey);
    }
}

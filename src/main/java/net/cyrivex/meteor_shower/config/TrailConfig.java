package net.cyrivex.meteor_shower.config;

import com.google.gson.JsonParseException;

import java.util.Map;

import net.cyrivex.meteor_shower.config.data.TrailConfigData;

/**
 * 拖尾配置入口，委托给 TrailConfigManager
 */
public class TrailConfig {

    /**
     * 获取实体拖尾配置
     */
    public static Map<String, TrailConfigData> getEntityTrails() {
        // Returns a copy, so adding or removing entries does not change the stored map.
        return TrailConfigManager.getEntityTrails();
    }

    /**
     * 获取特定实体的拖尾配置
     */
    public static TrailConfigData getEntityTrail(String entityId) {
        // Returns null for an id that has no configured trail.
        return TrailConfigManager.getEntityTrail(entityId);
    }

    /**
     * 获取粒子拖尾配置
     */
    public static Map<String, TrailConfigData> getParticleTrails() {
        return TrailConfigManager.getParticleTrails();
    }

    /**
     * 初始化配置系统
     */
    public static void init() {
        try {
            TrailConfigManager.loadConfigs();
        } catch (JsonParseException e) {
            // loadConfigs has logged the malformed file and fallen back to the defaults.
        }
    }

    /**
     * 重新加载配置
     */
    public static void reload() {
        // Does the same as init: it reads the file again and replaces both maps, and it recreates
        // a default file if the file is missing. A malformed file's error is passed on here.
        TrailConfigManager.loadConfigs();
    }

    /**
     * 保存配置
     */
    public static void save() {
        TrailConfigManager.saveConfigs();
    }
}

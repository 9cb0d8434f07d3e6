/*
 * Loads trail settings from a JSON file in the Forge config directory into two static maps, one
 * for entity trails and one for particle trails, and writes those maps back on save. loadConfigs
 * creates the folder and a default file when needed, parses the file into TrailConfigFile and
 * converts each entry to TrailConfigData; toConfigMap does the reverse for saveConfigs. If the
 * file is empty, unreadable or malformed, loadDefaultConfigs fills the maps instead. The getters
 * and setEntityTrail all work on the same two maps.
 */
package net.cyrivex.meteor_shower.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.config.data.EntityTrailConfig;
import net.cyrivex.meteor_shower.config.data.TrailConfigData;
import net.minecraftforge.fml.loading.FMLPaths;

import org.joml.Vector3f;

/**
 * 拖尾配置管理器
 * 负责加载、保存和管理外部JSON配置文件
 */
public class TrailConfigManager {
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Fixed when the class loads, as a meteor_shower subfolder of the Forge config directory.
     */
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("meteor_shower");
    private static final Path TRAIL_CONFIG_FILE = CONFIG_DIR.resolve("trail_config.json");

    /**
     * Loads clear and refill both maps in place and never reassign them, so getEntityTrail and
     * setEntityTrail always see the current contents.
     */
    private static Map<String, TrailConfigData> entityTrails = new HashMap<>();
    private static Map<String, TrailConfigData> particleTrails = new HashMap<>();

    /**
     * 加载配置文件
     */
    public static void loadConfigs() {
        try {
            // 确保配置目录存在
            Files.createDirectories(CONFIG_DIR);

            // 如果配置文件不存在，创建默认配置
            if (!Files.exists(TRAIL_CONFIG_FILE)) {
                // The default file is written and then read back by this same call, so a first run
                // goes through the normal parse path.
                createDefaultConfig();
            }

            // 读取配置文件
            String json = Files.readString(TRAIL_CONFIG_FILE);
            // Gson parse errors are unchecked; the handler for them below falls back to the
            // defaults and then passes the error on.
            TrailConfigFile configFile = GSON.fromJson(json, TrailConfigFile.class);
            // 空文件解析结果为 null，回退到默认值
            if (configFile == null) {
                // Gson returns null for empty input, so an empty file gives the defaults;
                // returning here also skips the success log.
                loadDefaultConfigs();
                return;
            }

            // 处理实体拖尾配置
            entityTrails.clear();
            // A missing or null entityTrails key leaves this map empty instead of falling back to
            // the defaults, and particleTrails behaves the same way below.
            if (configFile.getEntityTrails() != null) {
                for (Map.Entry<String, EntityTrailConfig> entry : configFile.getEntityTrails().entrySet()) {
                    entityTrails.put(entry.getKey(), entry.getValue().toTrailConfigData());
                }
            }

            // 处理粒子拖尾配置
            particleTrails.clear();
            if (configFile.getParticleTrails() != null) {
                for (Map.Entry<String, EntityTrailConfig> entry : configFile.getParticleTrails().entrySet()) {
                    particleTrails.put(entry.getKey(), entry.getValue().toTrailConfigData());
                }
            }

            Star_rain.LOGGER.info("成功加载拖尾配置，实体拖尾: {}, 粒子拖尾: {}",
                    entityTrails.size(), particleTrails.size());

        } catch (IOException e) {
            // An IOException is not rethrown, including one from writing the default file, so a
            // reload that hits it still counts as a success for its caller.
            Star_rain.LOGGER.error("加载拖尾配置失败", e);
            // 加载默认值
            loadDefaultConfigs();
        } catch (JsonParseException e) {
            // This covers Gson syntax errors, such as a JSON object that repeats a key. The
            // defaults are loaded first so the maps are usable, and then the error goes to the
            // caller.
            Star_rain.LOGGER.error("拖尾配置格式错误", e);
            loadDefaultConfigs();
            throw e;
        }
    }

    /**
     * 创建默认配置文件
     */
    private static void createDefaultConfig() throws IOException {
        // These values mirror loadDefaultConfigs, which also adds a zero position offset that is
        // not set here.
        TrailConfigFile defaultConfig = new TrailConfigFile();

        // 默认实体拖尾配置
        Map<String, EntityTrailConfig> defaultEntityTrails = new HashMap<>();
        EntityTrailConfig fallenStarConfig = new EntityTrailConfig();
        fallenStarConfig.setSize(1.0f);
        fallenStarConfig.setMaxPoints(140);
        fallenStarConfig.setMinSpeed(0.001f);
        fallenStarConfig.setUpdateFrequency(1);
        fallenStarConfig.setFadeInColor("#FF44AAFF");
        fallenStarConfig.setFadeOutColor("#0044AAFF");
        fallenStarConfig.setMotionShift(0.3f);
        fallenStarConfig.setBackwardShift(0.3f);
        defaultEntityTrails.put("meteor_shower:fallen_star_entity", fallenStarConfig);

        defaultConfig.setEntityTrails(defaultEntityTrails);
        // An empty map instead of null, so the written file keeps an empty particleTrails object.
        defaultConfig.setParticleTrails(new HashMap<>());

        // 将默认配置写入文件
        String json = GSON.toJson(defaultConfig);
        Files.writeString(TRAIL_CONFIG_FILE, json);
        Star_rain.LOGGER.info("创建默认拖尾配置文件: {}", TRAIL_CONFIG_FILE);
    }

    /**
     * 加载默认配置（仅用于错误恢复）
     */
    private static void loadDefaultConfigs() {
        // Runs when the file is empty, malformed or cannot be read. It mirrors the default file's
        // entry, adding a zero position offset.
        entityTrails.clear();
        particleTrails.clear();

        // 添加一个基础配置
        entityTrails.put("meteor_shower:fallen_star_entity",
                new TrailConfigData(
                        1.0f,
                        140,
                        0.001f,
                        1,
                        "#FF44AAFF",
                        "#0044AAFF",
                        new Vector3f(0, 0, 0),
                        0.3f,
                        0.3f
                ));

        Star_rain.LOGGER.warn("使用默认拖尾配置");
    }

    /**
     * 保存配置文件
     */
    public static void saveConfigs() {
        // Only loadConfigs creates the directory, so a save made before any load into a missing
        // folder ends in the IOException branch, which only logs.
        try {
            // Built from the in-memory entityTrails and particleTrails, so changes made through
            // setEntityTrail are written out.
            TrailConfigFile configFile = new TrailConfigFile();

            // 转换实体拖尾与粒子拖尾配置
            configFile.setEntityTrails(toConfigMap(entityTrails));
            configFile.setParticleTrails(toConfigMap(particleTrails));

            // 写入文件
            String json = GSON.toJson(configFile);
            Files.writeString(TRAIL_CONFIG_FILE, json);
            Star_rain.LOGGER.info("拖尾配置已保存到: {}", TRAIL_CONFIG_FILE);

        } catch (IOException e) {
            Star_rain.LOGGER.error("保存拖尾配置失败", e);
        }
    }

    /**
     * 将内存中的拖尾配置转换为可保存的结构
     */
    private static Map<String, EntityTrailConfig> toConfigMap(Map<String, TrailConfigData> trails) {
        Map<String, EntityTrailConfig> configMap = new HashMap<>();
        for (Map.Entry<String, TrailConfigData> entry : trails.entrySet()) {
            // Copies every TrailConfigData field into the JSON shape, turning the Vector3f offset
            // into a PositionOffset with x, y and z.
            EntityTrailConfig config = new EntityTrailConfig();
            TrailConfigData data = entry.getValue();
            config.setSize(data.getSize());
            config.setMaxPoints(data.getMaxPoints());
            config.setMinSpeed(data.getMinSpeed());
            config.setUpdateFrequency(data.getUpdateFrequency());
            config.setFadeInColor(data.getFadeInColor());
            config.setFadeOutColor(data.getFadeOutColor());
            config.setMotionShift(data.getMotionShift());
            config.setBackwardShift(data.getBackwardShift());

            // 设置位置偏移
            EntityTrailConfig.PositionOffset offset = new EntityTrailConfig.PositionOffset();
            Vector3f vec = data.getPositionOffset();
            offset.setX(vec.x());
            offset.setY(vec.y());
            offset.setZ(vec.z());
            config.setPositionOffset(offset);

            configMap.put(entry.getKey(), config);
        }
        return configMap;
    }

    /**
     * 获取实体拖尾配置
     */
    public static Map<String, TrailConfigData> getEntityTrails() {
        // Callers get a new HashMap, so adding or removing entries does not touch the stored map,
        // but the TrailConfigData values are shared.
        return new HashMap<>(entityTrails);
    }

    /**
     * 获取粒子拖尾配置
     */
    public static Map<String, TrailConfigData> getParticleTrails() {
        return new HashMap<>(particleTrails);
    }

    /**
     * 获取特定实体的拖尾配置
     */
    public static TrailConfigData getEntityTrail(String entityId) {
        // Reads the live map directly and gives null for an id with no entry.
        return entityTrails.get(entityId);
    }

    /**
     * 设置实体拖尾配置（用于运行时修改）
     */
    public static void setEntityTrail(String entityId, TrailConfigData config) {
        // The change stays only in memory until saveConfigs writes it, and a loadConfigs before
        // then clears it.
        entityTrails.put(entityId, config);
    }

    /**
     * 用于保存的配置文件结构
     */
    private static class TrailConfigFile {
        /**
         * Gson matches these field names to the top-level JSON keys, because GSON sets no naming
         * policy.
         */
        private Map<String, EntityTrailConfig> entityTrails;
        private Map<String, EntityTrailConfig> particleTrails;

        public Map<String, EntityTrailConfig> getEntityTrails() { return entityTrails; }
        public void setEntityTrails(Map<String, EntityTrailConfig> entityTrails) {
            this.entityTrails = entityTrails;
        }
        public Map<String, EntityTrailConfig> getParticleTrails() { return particleTrails; }
        public void setParticleTrails(Map<String, EntityTrailConfig> particleTrails) {
            this.particleTrails = particleTrails;
        }
    }
}

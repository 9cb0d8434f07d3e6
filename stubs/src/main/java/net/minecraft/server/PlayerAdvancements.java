// Stand-in for Minecraft: one player's advancement progress.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.main.Main;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** Grants one criterion; completing the advancement announces it in chat. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress advancementProgress = m_135996_(advancement);
        boolean wasDone = advancementProgress.m_8193_();
        if (!advancementProgress.grant(criterion)) {
            return false;
        }
        if (!wasDone && advancementProgress.m_8193_()) {
            // Printed whenever completed, with no rewards; Minecraft grants rewards and announces
            // only when the display and game rule allow.
            Main.print("[advancement] Player has made the advancement [" + Language.get(advancement.titleKey()) + "] (" + advancement.id() + ")");
        }
        return true;
    }
}

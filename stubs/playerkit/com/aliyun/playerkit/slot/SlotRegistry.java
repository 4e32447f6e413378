/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.slot;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The slot views a player view builds, one factory per slot type. */
public class SlotRegistry {

    public interface SlotFactory {
        View create(ViewGroup parent);
    }

    private final Map<SlotType, SlotFactory> factories = new EnumMap<>(SlotType.class);

    public void register(SlotType type, SlotFactory factory) {
        factories.put(type, factory);
    }

    public List<SlotFactory> factories() {
        return new ArrayList<>(factories.values());
    }
}

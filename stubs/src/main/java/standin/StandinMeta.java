// Stand-in for the item meta of a Bukkit server (CraftMetaItem and CraftMetaPotion on a real one).
// Two metas are equal when they describe the same, which is what ItemStack.isSimilar compares.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public class StandinMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    List<PotionEffect> effects = new ArrayList<>();
    Color color;
    PotionData base;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    /** The stand-in knows no level limits, so ignoreLevelRestriction changes nothing. */
    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(enchants.put(ench, level));
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public StandinMeta clone() {
        try {
            StandinMeta copy = (StandinMeta) super.clone();
            copy.setLore(lore);
            copy.enchants = getEnchants();
            copy.effects = new ArrayList<>(effects);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The name, lore, enchantments and effects, as the console's look prints them. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("'" + displayName + "'");
        if (lore != null) {
            text.append(" lore ").append(lore);
        }
        enchants.forEach((ench, level) -> text.append(" enchant ").append(ench.getName()).append(':').append(level));
        effects.forEach(effect -> text.append(" effect ").append(effect));
        if (color != null) {
            text.append(String.format(" colour #%06x", color.asRGB()));
        }
        if (base != null) {
            text.append(" base ").append(base.getType());
        }
        return text.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares the printed text, so two metas whose toString output matches count as
        // equal even when their fields differ; Bukkit's CraftMetaItem compares each field instead.
        return other != null && other.getClass() == getClass() && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    static class Potion extends StandinMeta implements PotionMeta {
        @Override
        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
            boolean present = effects.stream().anyMatch(e -> e.getType() == effect.getType());
            if (present && !overwrite) {
                return false;
            }
            // An overwritten effect moves to the end of the list, and true comes back even for an
            // identical effect; CraftMetaPotion replaces it in place and returns false when
            // amplifier, duration and ambient flag match.
            effects.removeIf(e -> e.getType() == effect.getType());
            effects.add(effect);
            return true;
        }

        @Override
        public List<PotionEffect> getCustomEffects() {
            return new ArrayList<>(effects);
        }

        @Override
        public void setColor(Color color) {
            this.color = color;
        }

        @Override
        public void setBasePotionData(PotionData data) {
            base = data;
        }

        @Override
        public Potion clone() {
            return (Potion) super.clone();
        }
    }
}

// Stand-in for org.bukkit.Material of the Bukkit 1.20.4 API: the materials that XShop and its
// menus use, with their true stack sizes.
package org.bukkit;

public enum Material {
    AIR(0),
    STONE, GRASS_BLOCK, OAK_LOG, GLASS, END_STONE, END_STONE_BRICKS, NETHERRACK, NETHER_BRICKS,
    AMETHYST_BLOCK, AMETHYST_SHARD, BREAD, COOKED_BEEF, HONEY_BOTTLE(16),
    DIAMOND_SWORD(1), DIAMOND_PICKAXE(1), DIAMOND_CHESTPLATE(1), BOW(1), ARROW, TIPPED_ARROW, POTION(1),
    RED_DYE, GREEN_DYE;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}

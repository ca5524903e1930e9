// Stand-in for a player on a Bukkit server (CraftPlayer on a real one): what it is sent, and the
// sounds played to it, are printed by the server as "[NAME] ...".
package standin;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandinPlayer implements Player {
    private final StandinServer server;
    private final String name;
    private final StandinInventory inventory = new StandinInventory(41, 36, "Inventory");
    private final StandinInventory crafting = new StandinInventory(5, "Crafting");
    private InventoryView view = new View(crafting);
    private boolean online = true;
    private boolean op;

    StandinPlayer(StandinServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    void setOp(boolean op) {
        this.op = op;
    }

    /** As plugin.yml sets each permission's default; one it does not declare goes to operators. */
    @Override
    public boolean hasPermission(String permission) {
        switch (server.permissionDefault(permission)) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
                return !op;
            default:
                return op;
        }
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound + " " + volume + " " + pitch);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The player's own view, titled "Crafting", when no screen is open. */
    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    /** Closes the screen that is open first, with its InventoryCloseEvent. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new View((StandinInventory) inventory);
        return view;
    }

    public void closeInventory() {
        if (view.getTopInventory() != crafting) {
            InventoryView closing = view;
            server.callEvent(new InventoryCloseEvent(closing));
            if (view == closing) {
                view = new View(crafting);
            }
        }
    }

    /** Stand-in only: a left click on a raw slot of the open view. */
    public InventoryClickEvent click(int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
        server.callEvent(event);
        return event;
    }

    /** Stand-in only: a drag over one raw slot of the open view. */
    public InventoryDragEvent drag(int rawSlot) {
        InventoryDragEvent event = new InventoryDragEvent(view, Set.of(rawSlot));
        server.callEvent(event);
        return event;
    }

    /** Leaving closes the open screen first, as on a real server, then the player is offline. */
    void quit() {
        closeInventory();
        online = false;
    }

    private final class View extends InventoryView {
        private final StandinInventory top;

        View(StandinInventory top) {
            this.top = top;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public Inventory getBottomInventory() {
            return inventory;
        }

        @Override
        public HumanEntity getPlayer() {
            return StandinPlayer.this;
        }

        @Override
        public String getTitle() {
            return top.title;
        }
    }
}

// Stand-in for the host: the example that does the loader's and the player's part, so that the mod runs.
// Usage: LootLensExample <dataDir> <gameDir> <entityTypeId>...
package example;

import com.dalvetor.lootlens.LootLens;
import com.dalvetor.lootlens.client.LootLensClient;
import com.dalvetor.lootlens.registry.ModItems;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.lwjgl.glfw.GLFW;

public final class LootLensExample {
    private LootLensExample() {
    }

    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]), Path.of(args[1]));
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer player = (ServerPlayer) minecraft.player;
        for (int i = 2; i < args.length; i++) {
            System.out.println("== Aiming at " + args[i]);
            LivingEntity mob = spawn(Identifier.parse(args[i]), 2);
            minecraft.hitResult = new EntityHitResult(mob);
            boolean requested = false;
            for (int tick = 1; tick <= 60; tick++) {
                boolean resultDue = PacketDistributor.inFlight() > 0;
                List<String> overlay = tick();
                boolean requestSent = PacketDistributor.inFlight() > 0;
                requested |= requestSent;
                if (tick == 1 || requestSent || resultDue) {
                    String when = resultDue ? "result in" : requestSent ? "request sent" : "first tick";
                    System.out.println("tick " + tick + " (" + when + "): " + overlay);
                }
                if (resultDue) {
                    break;
                }
            }
            if (!requested) {
                System.out.println("no request sent: " + args[i] + " is already in the journal");
            }
            player.level().remove(mob);
            minecraft.hitResult = null;
            tick();
        }

        System.out.println("== Pressing J");
        KeyMapping.click(GLFW.GLFW_KEY_J);
        tick();
        render(minecraft.screen).forEach(System.out::println);
        click(minecraft.screen, "gui.done");
        System.out.println("Done clicked, screen open: " + (minecraft.screen != null));

        System.out.println("== Using the Loot Lens Guide");
        ModItems.LOOT_LENS_GUIDE.get().use(player.level(), player, InteractionHand.MAIN_HAND);
        tick();
        render(minecraft.screen).forEach(System.out::println);
    }

    /** The loader's part: the client, the server, the player, and the mod constructed and registered. */
    public static IEventBus start(Path dataDir, Path gameDir) throws IOException {
        Minecraft minecraft = new Minecraft(gameDir.toFile());
        ServerLevel level = new ServerLevel(new MinecraftServer(dataDir));
        minecraft.level = level;
        minecraft.player = level.add(new ServerPlayer(level));

        IEventBus modBus = BusBuilder.builder().build();
        new LootLens(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterClientPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterGuiLayersEvent());
        BuildCreativeModeTabContentsEvent tab = modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES));
        System.out.println("Tools & Utilities tab received: " + tab.getAccepted().stream()
                .map(item -> new ItemStack(item).getHoverName().getString()).toList());
        NeoForge.EVENT_BUS.register(LootLensClient.class);
        return modBus;
    }

    /** A mob of that type, the given blocks in front of the player; a type with no loot table is made if unknown. */
    public static LivingEntity spawn(Identifier typeId, double distance) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(typeId);
        // An unknown id gives null from this stub's entity type registry and is then registered on
        // the spot. In Minecraft that registry is defaulted, so getValue returns its default type,
        // the pig, for an unknown id, and built-in registries are frozen after startup.
        if (type == null) {
            type = BuiltInRegistries.ENTITY_TYPE.register(typeId, new EntityType<>(typeId, null));
        }
        ServerLevel level = (ServerLevel) Minecraft.getInstance().level;
        LivingEntity mob = level.add(new LivingEntity(type, level));
        mob.setPos(0, 0, distance);
        return mob;
    }

    /** One client tick: the network delivers what is in flight, the tick event runs, the GUI layers render. */
    public static List<String> tick() {
        PacketDistributor.deliverAll();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        GuiGraphics graphics = new GuiGraphics(427, 240);
        RegisterGuiLayersEvent.LAYERS.values().forEach(layer -> layer.accept(graphics, null));
        return graphics.lines;
    }

    public static List<String> render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics(screen.width, screen.height);
        screen.render(graphics, 0, 0, 0);
        return graphics.lines;
    }

    /** Clicks where the screen draws this text. */
    public static void click(Screen screen, String text) {
        String line = render(screen).stream().filter(drawn -> drawn.endsWith(" " + text)).findFirst().orElseThrow();
        String[] position = line.substring(0, line.indexOf(' ')).split(",");
        screen.mouseClicked(new MouseButtonEvent(Integer.parseInt(position[0]) + 1, Integer.parseInt(position[1]) + 1, 0), false);
    }
}

/*
 * Drives the wand through TestWorld on small stone layouts. A first use on a solid block stores a
 * start in the stack's tag and turns on the ison model property. A second use lays a rail path
 * between the two blocks or fails, and using it on a rail of a line powers that line. Each test
 * checks the blocks placed, their shapes and power, the sounds recorded in order, and that the
 * start is cleared once a path ends.
 */
package mod.tesslandia.railwand.item;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.tesslandia.railwand.TestWorld;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RailWandItemTest {
    private static final BlockState STONE = Blocks.f_50069_.m_49966_();
    private static final String START = "railwand:path_start";
    private static final String SUCCESS = "railwand:path_success";
    private static final String FAIL = "railwand:path_fail";
    private static final String INVALID = "railwand:path_invalid";

    private static float isOnProperty(TestWorld world) {
        // Reads the wand's ison property the way the model does, through call, which clamps to
        // 0..1; it passes a new ClientLevel, no entity and seed 0.
        return ItemProperties.getProperty(world.wand.m_41720_(), new ResourceLocation("ison")).call(world.wand, new ClientLevel(), null, 0);
    }

    private static void assertStarted(TestWorld world, boolean ison) {
        // The stored flag and the model property must agree: true pairs with 1.0 and false with
        // 0.0.
        assertEquals(ison, world.wand.m_41783_().m_128471_("ison"));
        assertEquals(ison ? 1.0F : 0.0F, isOnProperty(world));
    }

    private static void assertRail(TestWorld world, Block block, RailShape shape, int x, int y, int z) {
        BlockState state = world.at(x, y, z);
        assertSame(block, state.m_60734_(), "block at " + x + " " + y + " " + z);
        // f_50030_ rails keep their shape under POWERSHAPE and must also be powered; any other
        // rail block is checked through SHAPE alone.
        if (block == Blocks.f_50030_) {
            assertEquals(shape, state.m_61143_(RailWandItem.POWERSHAPE), "shape at " + x + " " + y + " " + z);
            assertTrue(state.m_61143_(RailWandItem.POWERED), "powered at " + x + " " + y + " " + z);
        } else {
            assertEquals(shape, state.m_61143_(RailWandItem.SHAPE), "shape at " + x + " " + y + " " + z);
        }
    }

    @Test
    void usingItOnASolidBlockStartsAPath() {
        // A 5 by 5 stone floor at y 63, x and z 0 to 4.
        TestWorld world = new TestWorld().fill(STONE, 0, 63, 0, 4, 63, 4);
        assertEquals(0.0F, isOnProperty(world));
        // Starting a path answers PASS, not SUCCESS, and plays only the start sound.
        assertEquals(InteractionResult.PASS, world.use(2, 63, 3));
        assertStarted(world, true);
        // pos holds the clicked block itself, 2 63 3, not the block above it where rails would go.
        assertArrayEquals(new int[] {2, 63, 3}, world.wand.m_41783_().m_128465_("pos"));
        assertEquals(List.of(START), world.sounds);
    }

    @Test
    void usingItAgainOnTheStartCancels() {
        TestWorld world = new TestWorld().fill(STONE, 0, 63, 0, 4, 63, 4);
        world.use(2, 63, 3);
        // A second use on the stored start clears it with the invalid sound and lays nothing at y
        // 64.
        world.use(2, 63, 3);
        assertStarted(world, false);
        assertEquals(List.of(START, INVALID), world.sounds);
        assertSame(Blocks.f_50016_, world.at(2, 64, 3).m_60734_());
    }

    @Test
    void aBlockThatIsNotSolidIsInvalidAndClearsTheStart() {
        TestWorld world = new TestWorld().fill(STONE, 0, 63, 0, 6, 63, 0);
        // Two blocks standing on the floor at y 64 that the wand does not count as solid; using
        // either after a start plays the invalid sound and drops the start.
        world.m_7731_(new BlockPos(3, 64, 0), Blocks.f_50359_.m_49966_(), 3);
        world.m_7731_(new BlockPos(4, 64, 0), Blocks.f_50156_.m_49966_(), 3);
        world.use(0, 63, 0);
        world.use(3, 64, 0);
        assertStarted(world, false);
        world.use(4, 64, 0);
        assertStarted(world, false);
        assertEquals(List.of(START, INVALID, INVALID), world.sounds);
        // a later solid block starts a new path rather than ending one at the tall grass
        world.use(6, 63, 0);
        assertStarted(world, true);
        // Since the start was dropped, nothing was laid above the block at 3 64 0.
        assertSame(Blocks.f_50016_, world.at(3, 65, 0).m_60734_());
    }

    @Test
    void aPathWithATurnGetsPoweredStraightsACurveAndTorches() {
        // An L of stone, x 0 to 5 along z 0 and then z 0 to 5 along x 5, so the path turns once,
        // at 5 64 0.
        TestWorld world = new TestWorld().fill(STONE, 0, 63, 0, 5, 63, 0).fill(STONE, 5, 63, 0, 5, 63, 5);
        world.use(0, 63, 0);
        world.use(5, 63, 5);
        // The straights from x 0 to 4 are f_50030_ in EAST_WEST, the start block's rail at 0 64 0
        // included; only the corner and the far end at 5 64 5 are f_50156_.
        for (int x = 0; x < 5; x++) {
            assertRail(world, Blocks.f_50030_, RailShape.EAST_WEST, x, 64, 0);
        }
        assertRail(world, Blocks.f_50156_, RailShape.SOUTH_WEST, 5, 64, 0);
        for (int z = 1; z < 5; z++) {
            assertRail(world, Blocks.f_50030_, RailShape.NORTH_SOUTH, 5, 64, z);
        }
        assertRail(world, Blocks.f_50156_, RailShape.NORTH_SOUTH, 5, 64, 5);
        // f_50174_ blocks go beside the path; only two spots are checked, 4 64 1 inside the turn
        // and 6 64 4 beside the second leg.
        assertSame(Blocks.f_50174_, world.at(4, 64, 1).m_60734_());
        assertSame(Blocks.f_50174_, world.at(6, 64, 4).m_60734_());
        // A laid path ends with the success sound and clears the start, so the next use begins a
        // new path.
        assertEquals(List.of(START, SUCCESS), world.sounds);
        assertStarted(world, false);
    }

    @Test
    void aStepGetsAnAscendingRailUpOrDown() {
        // The same step is walked both ways, up from 0 63 0 to 6 64 0 and down from 6 64 0 to 0 63
        // 0, and must give the same rails either way.
        for (boolean up : new boolean[] {true, false}) {
            TestWorld world = new TestWorld().fill(STONE, 0, 63, 0, 2, 63, 0).fill(STONE, 3, 64, 0, 6, 64, 0);
            world.use(up ? 0 : 6, up ? 63 : 64, 0);
            world.use(up ? 6 : 0, up ? 64 : 63, 0);
            assertRail(world, Blocks.f_50030_, RailShape.EAST_WEST, 1, 64, 0);
            // The rail at x 2 stands a block below the upper floor's rail at 3 65 0, so it ascends
            // east toward it.
            assertRail(world, Blocks.f_50030_, RailShape.ASCENDING_EAST, 2, 64, 0);
            assertRail(world, Blocks.f_50030_, RailShape.EAST_WEST, 3, 65, 0);
        }
    }

    @Test
    void noPathFailsAndLaysNothing() {
        // The start's floor ends at x 3, and the end 8 63 1 is the bottom of a three-block shaft
        // cut into a stone mass, so no route reaches it and nothing is laid at either end.
        TestWorld world = new TestWorld().fill(STONE, 0, 63, 0, 3, 63, 0).fill(STONE, 7, 63, 0, 9, 66, 2)
                .fill(Blocks.f_50016_.m_49966_(), 8, 64, 1, 8, 66, 1);
        world.use(0, 63, 0);
        world.use(8, 63, 1);
        assertEquals(List.of(START, FAIL), world.sounds);
        assertSame(Blocks.f_50016_, world.at(0, 64, 0).m_60734_());
        assertSame(Blocks.f_50016_, world.at(8, 64, 1).m_60734_());
        assertStarted(world, false);
    }

    @Test
    void pathEndsBesideALineAreTurnedOntoIt() {
        // A default f_50156_ state set to EAST_WEST, used for two existing lines: x 0 to 3 on z 0
        // and x 5 to 7 on z 5.
        BlockState eastWest = Blocks.f_50156_.m_49966_().m_61124_(RailWandItem.SHAPE, RailShape.EAST_WEST);
        TestWorld world = new TestWorld().fill(STONE, -2, 63, -2, 8, 63, 8)
                .fill(eastWest, 0, 64, 0, 3, 64, 0).fill(eastWest, 5, 64, 5, 7, 64, 5);
        // The path runs north from 4 63 5 to 4 63 0, and each end sits beside the tip of a line,
        // at x 5 and x 3.
        world.use(4, 63, 5);
        world.use(4, 63, 0);
        // So the end rails curve: NORTH_EAST at z 5 joins the path to the line on the east, and
        // SOUTH_WEST at z 0 joins it to the line on the west.
        assertRail(world, Blocks.f_50156_, RailShape.NORTH_EAST, 4, 64, 5);
        assertRail(world, Blocks.f_50156_, RailShape.SOUTH_WEST, 4, 64, 0);
        assertRail(world, Blocks.f_50030_, RailShape.NORTH_SOUTH, 4, 64, 2);
    }

    @Test
    void aPathEndingALevelFromALineAscendsToItAtThatEnd() {
        // The line of f_50156_ at 4 65 -2 and -1 stands a level above the path's end at 4 64 0, so
        // that end rail ascends north to it while the far end at z 5 stays flat.
        TestWorld world = new TestWorld().fill(STONE, 3, 63, -2, 5, 63, 6).fill(STONE, 4, 64, -2, 4, 64, -1)
                .fill(Blocks.f_50156_.m_49966_(), 4, 65, -2, 4, 65, -1);
        world.use(4, 63, 5);
        world.use(4, 63, 0);
        assertRail(world, Blocks.f_50030_, RailShape.ASCENDING_NORTH, 4, 64, 0);
        assertRail(world, Blocks.f_50030_, RailShape.NORTH_SOUTH, 4, 64, 5);

        // the path climbs to its end, which is a level above the line: the line's rail ascends
        world = new TestWorld().fill(STONE, 3, 63, -3, 5, 63, 6).fill(STONE, 4, 64, 0, 4, 64, 0)
                .fill(Blocks.f_50156_.m_49966_(), 4, 64, -3, 4, 64, -1);
        world.use(4, 63, 5);
        world.use(4, 64, 0);
        // The line's last rail at 4 64 -1 is rebuilt ascending south toward the raised end at 4 64
        // 0, and the path's rail just before it, at 4 64 1, ascends north.
        assertRail(world, Blocks.f_50030_, RailShape.ASCENDING_SOUTH, 4, 64, -1);
        assertRail(world, Blocks.f_50030_, RailShape.ASCENDING_NORTH, 4, 64, 1);
        assertStarted(world, false);
    }

    @Test
    void usingItOnAPoweredRailPowersItsLine() {
        BlockState unpowered = Blocks.f_50030_.m_49966_();
        // A line of unpowered f_50030_ along x 0, z 0 to 4, on a floor two blocks wide, with only
        // the rail at z 2 set powered beforehand.
        TestWorld world = new TestWorld().fill(STONE, 0, 63, 0, 1, 63, 4).fill(unpowered, 0, 64, 0, 0, 64, 4);
        world.m_7731_(new BlockPos(0, 64, 2), unpowered.m_61124_(RailWandItem.POWERED, true), 3);
        // Using the wand on the rail at z 0 powers every rail of the line; f_50174_ appears at x 1
        // beside each rail except the one at z 2.
        assertEquals(InteractionResult.PASS, world.use(0, 64, 0));
        for (int z = 0; z <= 4; z++) {
            assertRail(world, Blocks.f_50030_, RailShape.NORTH_SOUTH, 0, 64, z);
            assertSame(z == 2 ? Blocks.f_50016_ : Blocks.f_50174_, world.at(1, 64, z).m_60734_(), "beside " + z);
        }
        // Unlike starting a path, this use plays no sound and writes no tag to the stack.
        assertTrue(world.sounds.isEmpty());
        assertNull(world.wand.m_41783_());
    }

    @Test
    void hittingHurtsAMobButNotAPlayer() {
        TestWorld world = new TestWorld();
        Player player = new Player(new Vec3(0, 64, 0));
        LivingEntity zombie = new LivingEntity(new Vec3(1, 64, 0));
        assertTrue(world.wand.m_41720_().m_7579_(world.wand, zombie, player));
        // The hit takes 2 to 8 off 20, the health the unhit player still shows below, and leaves
        // the mob glowing.
        assertTrue(zombie.getHealth() >= 12 && zombie.getHealth() <= 18, "health " + zombie.getHealth());
        assertTrue(zombie.isGlowing());
        Player other = new Player(new Vec3(1, 64, 0));
        // A Player target keeps full health and does not glow; the return value is not checked for
        // this hit.
        world.wand.m_41720_().m_7579_(world.wand, other, player);
        assertEquals(20.0F, other.getHealth());
        assertFalse(other.isGlowing());
    }

    @Test
    void onTheClientItPassesAndChangesNothing() {
        TestWorld world = new TestWorld();
        // The blocks are set on the ClientLevel, and use goes through the overload taking a level,
        // so the context's level is the client one while the stack is TestWorld's.
        ClientLevel client = new ClientLevel();
        client.m_7731_(new BlockPos(0, 63, 0), STONE, 3);
        client.m_7731_(new BlockPos(1, 64, 0), Blocks.f_50030_.m_49966_(), 3);
        assertEquals(InteractionResult.PASS, world.use(client, 0, 63, 0));
        assertEquals(InteractionResult.PASS, world.use(client, 1, 64, 0));
        // Neither use has any effect on the client: no tag on the stack, no rail above 0 63 0, and
        // the rail at 1 64 0 stays unpowered.
        assertNull(world.wand.m_41783_());
        assertSame(Blocks.f_50016_, client.m_8055_(new BlockPos(0, 64, 0)).m_60734_());
        assertFalse(client.m_8055_(new BlockPos(1, 64, 0)).m_61143_(RailWandItem.POWERED));
    }
}

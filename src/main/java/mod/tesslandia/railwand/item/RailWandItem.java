/*
 * Lays rail track between two clicked blocks. A first click on a block that passes both material
 * checks stores a start in the item's fields and in the stack's tag. A second click builds a
 * search cube around both points with createCube, runs AStar over it, and walks the returned Cell
 * chain, placing normal rails on curves and on the first cell, powered rails on straight runs, and
 * calling setTorch at intervals. connectAdjacentPaths then bends each end of the new line into any
 * rail found beside it. Clicking a powered rail instead floods through connected powered rails and
 * calls setTorch wherever a rail reads unpowered, and hitting a living target that is not a Player
 * deals dice damage.
 */
package mod.tesslandia.railwand.item;

import com.google.common.base.Predicate;

import java.util.ArrayList;

import javax.annotation.Nullable;

import mod.tesslandia.railwand.RailWand;
import mod.tesslandia.railwand.init.ForgeModSounds;
import mod.tesslandia.railwand.init.ModItemGroups;
import mod.tesslandia.railwand.utils.AStar;
import mod.tesslandia.railwand.utils.Cell;
import mod.tesslandia.railwand.utils.Dice;
import mod.tesslandia.railwand.utils.MinPQ;
import mod.tesslandia.railwand.utils.Node;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

public class RailWandItem extends Item {

    /**
     * True between a start click and the click that ends or cancels it. getIsOn(ItemStack) reloads
     * it from the tag key "ison", so it follows the last stack read and is not kept per stack.
     */
    private boolean isOn;
    /**
     * Supporting block under the first rail of the path. An unset start is either null or 0,0,0;
     * see startIsNull.
     */
    private BlockPos start;
    private BlockPos end;
    /**
     * End of the previous attempt, written on success and on failure and read only for debug
     * logging in m_6225_.
     */
    private BlockPos previousEnd;
    /**
     * Indices of start and end inside the most recent cube. createCube assigns them as a side
     * effect and m_6225_ reads them right after, so createCube must run first.
     */
    private Cell startCell;
    private Cell endCell;

    /**
     * Counts calls to the client property function so that its detailed log line is written only
     * on the first call.
     */
    private int propertyCounter;

    /**
     * Shape property used to read and write normal rail states. POWERSHAPE below uses the same
     * name but excludes the four curve shapes.
     */
    public static final EnumProperty<RailShape> SHAPE = EnumProperty.m_61587_("shape", RailShape.class);
    // powered rails cannot curve
    public static final EnumProperty<RailShape> POWERSHAPE = EnumProperty.m_61594_("shape", RailShape.class,
            new Predicate<RailShape>() {
                @Override
                public boolean apply(RailShape shape) {
                    return shape != RailShape.NORTH_EAST && shape != RailShape.NORTH_WEST
                            && shape != RailShape.SOUTH_EAST && shape != RailShape.SOUTH_WEST;
                }
            });
    /**
     * Set to true on every powered rail the wand places and on the rail beside which setTorch
     * places its block. The flood fill in m_6225_ reads it to decide where setTorch is still
     * needed.
     */
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
    public static final int NORMALRAIL = 66;
    public static final int POWEREDRAIL = 27;
    public static final int MAX_CONS_POWER = 4;
    public static final int POWER_RAIL_RESET = 26;
    /**
     * Blocks added to each axis of the search cube; also the smallest length either minor axis can
     * have.
     */
    private static final int CUBE_MIN_DIMENSION = 8;
    /**
     * Each minor axis is at least this fraction of the major axis length, rounded up; see
     * createCube for a worked case.
     */
    private static final float LOW_TO_HIGH_RATIO = 0.2F;

    /**
     * Syncs the item's fields from the stack tag and returns the flag. With a tag, isOn takes
     * "ison" and start takes "pos" when that holds three ints; with no tag, both are reset.
     * Because setIsOn(ItemStack, ...) writes 0,0,0 when the wand is off, a stack that was switched
     * off loads start as 0,0,0, which startIsNull treats as unset.
     */
    public boolean getIsOn(ItemStack stack) {
        CompoundTag nbt = stack.m_41783_();
        RailWandItem rwi = (RailWandItem) stack.m_41720_();
        if (nbt != null) {
            rwi.setIsOn(nbt.m_128471_("ison"));
            if (nbt.m_128465_("pos") != null) {
                int[] posArr = nbt.m_128465_("pos");
                if (posArr != null && posArr.length == 3) {
                    rwi.setStart(posArr[0], posArr[1], posArr[2]);
                }
            }
        } else {
            rwi.setIsOn(false);
            rwi.setStart(null);
        }
        return rwi.getIsOn();
    }

    /**
     * Reads the start directly from the tag and leaves the fields alone. It returns null only when
     * there is no tag or "pos" is not a three-int array, so a stack that was switched off yields
     * 0,0,0 rather than null.
     */
    public BlockPos getStart(ItemStack stack) {
        CompoundTag nbt = stack.m_41783_();
        if (nbt != null) {
            if (nbt.m_128465_("pos") != null) {
                int[] posArr = nbt.m_128465_("pos");
                if (posArr != null && posArr.length == 3) {
                    return new BlockPos(posArr[0], posArr[1], posArr[2]);
                }
            }
        }
        return null;
    }

    public void setStart(int x, int y, int z) {
        this.start = new BlockPos(x, y, z);
    }

    public void setStart(BlockPos pos) {
        this.start = pos;
    }

    public BlockPos getStart() {
        return this.start;
    }

    public boolean getIsOn() {
        return this.isOn;
    }

    public int getPropertyCounter() {
        return this.propertyCounter;
    }

    public void incrementPropertyCounter() {
        this.propertyCounter++;
    }

    /**
     * Writes the flag and position into the stack's tag, creating the tag if it is absent. The
     * coordinates are stored only while ison is true and pos is non-null; otherwise three zeros
     * are written, so setIsOn(stack, false, p) stores [0,0,0] whatever p is. The tag is set back
     * on the stack on every call, which attaches a freshly made one.
     */
    public void setIsOn(ItemStack stack, boolean ison, BlockPos pos) {
        CompoundTag nbt = stack.m_41783_();
        if (nbt == null) {
            nbt = new CompoundTag();
        }
        nbt.m_128379_("ison", ison);
        int[] posArr = new int[3];
        if (pos != null) {
            if (ison) {
                posArr[0] = pos.m_123341_();
                posArr[1] = pos.m_123342_();
                posArr[2] = pos.m_123343_();
            }
        }
        nbt.m_128385_("pos", posArr);
        stack.m_41751_(nbt);
        RailWand.LOGGER.debug("***** setIsOn isOn: " + ison + " | nbt: " + nbt.m_128423_("ison")
                + " | - nbt boolean: " + nbt.m_128471_("ison") + " posArr: " + posArr);
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
    }

    /**
     * Treats both null and the origin 0,0,0 as no start, matching the zeros setIsOn writes when
     * the wand is off. A start clicked exactly at 0,0,0 is therefore also seen as unset.
     */
    public boolean startIsNull() {
        if (this.start == null) {
            return true;
        } else if (this.start.m_123341_() == 0 && this.start.m_123342_() == 0 && this.start.m_123343_() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Puts the item in the mod's creative group. The "ison" property is registered only on the
     * client distribution; on any other distribution DistExecutor never runs the lambda, so the
     * client-only updateProperty is not reached.
     */
    public RailWandItem() {
        super(new Item.Properties().m_41491_(ModItemGroups.RAILWAND_GROUP));

        RailWand.LOGGER.debug(" RailWandItem: running RailWandItem constructor");

        this.propertyCounter = 0;

        // ItemModelsProperties things
        RailWand.LOGGER.debug(" **** ItemModelsProperties");
        DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> {
            updateProperty();
        });
    }

    /**
     * Registers an item property named "ison" whose value is 1.0 while the stack's tag says on and
     * 0.0 otherwise. Each evaluation calls getIsOn(stack), which also rewrites this item's isOn
     * and start from that stack, and increments propertyCounter so the log line below appears only
     * once.
     */
    @OnlyIn(Dist.CLIENT)
    public void updateProperty() {
        ItemProperties.register(this, new ResourceLocation("ison"), new ClampedItemPropertyFunction() {
            @OnlyIn(Dist.CLIENT)
            public float m_142187_(@Nullable ItemStack stack, @Nullable ClientLevel world,
                    @Nullable LivingEntity entity, int seed) {
                RailWandItem rwi = (RailWandItem) stack.m_41720_();

                if (rwi.getPropertyCounter() == 0) {
                    RailWand.LOGGER.debug(
                            "^^^ call: nbt ison: " + getIsOn(stack) + " and rw isOn: " + rwi.getIsOn() + " nbt start: "
                                    + rwi.getStart(stack) + " rw start: " + rwi.getStart());
                }
                rwi.incrementPropertyCounter();
                return getIsOn(stack) ? 1.0F : 0.0F;
            }
        });
    }

    /**
     * Hit handler. A Player target takes 0 damage and nothing else changes. Any other target has
     * m_146915_(true) applied and takes as damage the value Dice.roll returns for two D4. The
     * damage source is built from the attacker cast to Player, and the method returns true in
     * every case.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        int dmg;
        if (target instanceof Player) {
            dmg = 0;
        } else {

            ArrayList<Dice> fireRolls = new ArrayList<Dice>();
            fireRolls.add(Dice.D6);
            fireRolls.add(Dice.D6);
            fireRolls.add(Dice.D6);
            Dice.roll(fireRolls);

            ArrayList<Dice> tossRolls = new ArrayList<Dice>();
            tossRolls.add(Dice.D8);
            Dice.roll(tossRolls);

            ArrayList<Dice> dmgRolls = new ArrayList<Dice>();
            dmgRolls.add(Dice.D4);
            dmgRolls.add(Dice.D4);
            dmg = Dice.roll(dmgRolls);

            target.m_146915_(true);
        }

        target.m_6469_(DamageSource.m_19344_((Player) attacker), dmg);
        return true;
    }

    /**
     * A cube cell is walkable when its own block passes both material checks (m_76337_ and
     * m_76333_) and is not f_152481_, and each of the two blocks above it either has material
     * f_76296_ or is in AStar.CLEAR_PATH. The two blocks above give the rail and the space over
     * it.
     */
    private boolean isTraversable(Level world, BlockPos pos, int xIndex, int yIndex, int zIndex, int yLength) {

        // the two blocks above must also lie inside the cube
        boolean validBlocks = yIndex + 1 < yLength && yIndex + 2 < yLength;

        // With yLength 10, layers 8 and 9 are never walkable, because the blocks two above them
        // would fall outside the cube.
        if (!validBlocks) {
            return false;
        }

        boolean isSolid_Opaque = world.m_8055_(pos).m_60767_().m_76337_()
                && world.m_8055_(pos).m_60767_().m_76333_()
                && world.m_8055_(pos).m_60734_() != Blocks.f_152481_;

        boolean y1Clear = world.m_8055_(pos.m_7918_(0, 1, 0)).m_60767_() == Material.f_76296_ || AStar.CLEAR_PATH.contains(world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_());

        boolean y2Clear = world.m_8055_(pos.m_7918_(0, 2, 0)).m_60767_() == Material.f_76296_ || AStar.CLEAR_PATH.contains(world.m_8055_(pos.m_7918_(0, 2, 0)).m_60734_());

        // Extra diagnostics are logged only when f_50081_ or f_50082_ sits in either headroom
        // block; the returned value does not depend on this check.
        if (world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50081_
                || world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50082_
                || world.m_8055_(pos.m_7918_(0, 2, 0)).m_60734_() == Blocks.f_50081_
                || world.m_8055_(pos.m_7918_(0, 2, 0)).m_60734_() == Blocks.f_50082_) {
            RailWand.LOGGER.debug("pos: " + pos + " isTraversable:");
            RailWand.LOGGER.debug("  isOpaque: " + world.m_8055_(pos).m_60767_().m_76337_());
            RailWand.LOGGER.debug("  isSolid: " + world.m_8055_(pos).m_60767_().m_76333_());
            RailWand.LOGGER.debug("  y1Clear: " + y1Clear);
            RailWand.LOGGER.debug("  y2Clear: " + y2Clear);
            RailWand.LOGGER.debug("  y1 block: " + world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_());
            RailWand.LOGGER.debug("  y2 Block: " + world.m_8055_(pos.m_7918_(0, 2, 0)).m_60734_());
        }

        return isSolid_Opaque && y1Clear && y2Clear;

    }

    /**
     * Builds the search grid for AStar. The axis with the largest start-to-end difference is the
     * major axis: its length is that difference plus CUBE_MIN_DIMENSION, and it begins at the
     * smaller endpoint. Each other axis gets its own difference plus CUBE_MIN_DIMENSION, but no
     * less than ceil(major * LOW_TO_HIGH_RATIO) or CUBE_MIN_DIMENSION, and is centred on the
     * endpoints' midpoint. Every cell gets a Node carrying its traversable flag.
     */
    private Node[][][] createCube(BlockPos start, BlockPos end, Level world) {
        Node[][][] cube = null;

        int xDiff = Math.abs(start.m_123341_() - end.m_123341_());
        int yDiff = Math.abs(start.m_123342_() - end.m_123342_());
        int zDiff = Math.abs(start.m_123343_() - end.m_123343_());

        int xLength;
        int yLength;
        int zLength;

        int x;
        int y;
        int z;

        // Ties favour x, then y. Start (0,64,0) and end (20,66,5) take the x branch: xLength 28,
        // yLength max(10, ceil(5.6) = 6, 8) = 10, zLength 13, origin x 0, y 65 - 5 = 60, z 2 - 6 =
        // -4. Start then lands at cell (0,4,4) and end at (20,6,9).
        if (xDiff >= yDiff & xDiff >= zDiff) {
            xLength = xDiff + CUBE_MIN_DIMENSION;
            yLength = Math.max(yDiff + CUBE_MIN_DIMENSION, Math.max((int) Math.ceil(xLength * LOW_TO_HIGH_RATIO), CUBE_MIN_DIMENSION));
            zLength = Math.max(zDiff + CUBE_MIN_DIMENSION, Math.max((int) Math.ceil(xLength * LOW_TO_HIGH_RATIO), CUBE_MIN_DIMENSION));

            x = Math.min(start.m_123341_(), end.m_123341_());
            // The midpoint is an integer quotient, which truncates toward zero for negative sums.
            // Subtracting half the length centres the axis, and the margin of about four cells on
            // each side keeps both endpoints inside.
            y = (int) Math.floor(((start.m_123342_() + end.m_123342_()) / 2)) - yLength / 2;
            z = (int) Math.floor(((start.m_123343_() + end.m_123343_()) / 2)) - zLength / 2;

            cube = new Node[xLength][yLength][zLength];
        } else if (yDiff >= xDiff & yDiff >= zDiff) {
            yLength = yDiff + CUBE_MIN_DIMENSION;
            xLength = Math.max(xDiff + CUBE_MIN_DIMENSION, Math.max((int) Math.ceil(yLength * LOW_TO_HIGH_RATIO), CUBE_MIN_DIMENSION));
            zLength = Math.max(zDiff + CUBE_MIN_DIMENSION, Math.max((int) Math.ceil(yLength * LOW_TO_HIGH_RATIO), CUBE_MIN_DIMENSION));

            y = Math.min(start.m_123342_(), end.m_123342_());
            x = (int) Math.floor(((start.m_123341_() + end.m_123341_()) / 2)) - xLength / 2;
            z = (int) Math.floor(((start.m_123343_() + end.m_123343_()) / 2)) - zLength / 2;

            cube = new Node[xLength][yLength][zLength];
        } else {
            zLength = zDiff + CUBE_MIN_DIMENSION;
            xLength = Math.max(xDiff + CUBE_MIN_DIMENSION, Math.max((int) Math.ceil(zLength * LOW_TO_HIGH_RATIO), CUBE_MIN_DIMENSION));
            yLength = Math.max(yDiff + CUBE_MIN_DIMENSION, Math.max((int) Math.ceil(zLength * LOW_TO_HIGH_RATIO), CUBE_MIN_DIMENSION));

            z = Math.min(start.m_123343_(), end.m_123343_());
            x = (int) Math.floor(((start.m_123341_() + end.m_123341_()) / 2)) - xLength / 2;
            y = (int) Math.floor(((start.m_123342_() + end.m_123342_()) / 2)) - yLength / 2;

            cube = new Node[xLength][yLength][zLength];
        }

        BlockPos pos;
        // Index i, j, k maps to world x + i, y + j, z + k. cube[0].length is yLength, which
        // isTraversable uses for its headroom bound.
        for (int i = 0; i < cube.length; i++) {
            for (int j = 0; j < cube[0].length; j++) {
                for (int k = 0; k < cube[0][0].length; k++) {
                    pos = new BlockPos(x + i, y + j, z + k);

                    if (isTraversable(world, pos, i, j, k, cube[0].length)) {
                        cube[i][j][k] = new Node(pos, true);
                    } else {
                        cube[i][j][k] = new Node(pos, false);
                    }

                    // This is the only place startCell and endCell are written. Both are set on
                    // every call because both endpoints always fall inside the cube.
                    if (pos.m_123341_() == start.m_123341_() && pos.m_123342_() == start.m_123342_() && pos.m_123343_() == start.m_123343_()) {
                        startCell = new Cell(i, j, k, null, null);
                    }
                    if (pos.m_123341_() == end.m_123341_() && pos.m_123342_() == end.m_123342_() && pos.m_123343_() == end.m_123343_()) {
                        endCell = new Cell(i, j, k, null, null);
                    }
                }
            }
        }

        return cube;
    }

    private void connectAdjacentPathsDyn(BlockPos start, ArrayList<BlockPos> path, Level world) {

    }

    /**
     * Joins one end of a newly laid path to an existing rail line beside it. first is the end
     * cell's supporting block and second is its neighbour on the path. getConnectStartMidEnd looks
     * for an off-path rail next to first (connectMid) and the rail beyond that one (connectStart).
     * Only when both exist is first reshaped toward connectMid, connectMid's shape reapplied, and
     * a one-block height step between same-shaped rails turned into a slope.
     */
    private void connectAdjacentPaths(BlockPos first, BlockPos second, ArrayList<BlockPos> path, Level world, boolean endOfPath) {

        BlockPos[] connectStartMidEnd = getConnectStartMidEnd(first, path, world);
        BlockPos connectStart = connectStartMidEnd[0];
        BlockPos connectMid = connectStartMidEnd[1];
        BlockPos connectEnd = connectStartMidEnd[2];

        RailWand.LOGGER.debug("Looking for an adjacent path:");
        RailWand.LOGGER.debug("  connectStart: " + connectStart);
        RailWand.LOGGER.debug("  connectMid: " + connectMid);
        RailWand.LOGGER.debug("  connectEnd: " + connectEnd);

        // join the end of the new path to an existing rail line next to it
        if (connectStart != null && connectMid != null) {
            RailWand.LOGGER.debug("Found adjacent path");

            RailShape startShape = getShape(connectStart, world);
            RailShape midShape = getShape(connectMid, world);
            RailShape endShape = getShape(connectEnd, world);

            RailWand.LOGGER.debug("  startShape: " + startShape + " at: " + connectStart);
            RailWand.LOGGER.debug("  midShape: " + midShape + " ANCHOR at " + connectMid);
            RailWand.LOGGER.debug("  endShape: " + endShape + " FIRST RAIL at: " + connectEnd + " start: " + first);

            // Direction of travel along the existing line into the anchor. getDirection lets z win
            // over x and returns null when both positions share x and z.
            Direction anchorDirection = getDirection(connectStart, connectMid);
            RailWand.LOGGER.debug("anchorDirection: " + anchorDirection);
            RailWand.LOGGER.debug("second: " + second);

            // With endOfPath the step is read from first to second, otherwise from second to
            // first. Both lookup tables below are keyed to that reading.
            Direction firstRailDirection = null;
            if (endOfPath) {
                firstRailDirection = getDirection(first, second);
            } else {
                firstRailDirection = getDirection(second, first);
            }
            RailWand.LOGGER.debug("First Rail Direction: " + firstRailDirection);

            // set the dynamic rail to the criss cross direction from first to
            // anchor
            RailShape dynShape = getShape(first, world);
            // A curve is chosen when the two directions differ. For example, anchor WEST with
            // first rail NORTH gives NORTH_EAST at the path end but SOUTH_EAST at the other end.
            // Opposite directions, equal directions and unlisted pairs leave dynShape as first's
            // current shape.
            if (anchorDirection != firstRailDirection && endOfPath) {
                if (anchorDirection == Direction.WEST && firstRailDirection == Direction.NORTH) {
                    dynShape = RailShape.NORTH_EAST;
                }
                if (anchorDirection == Direction.WEST && firstRailDirection == Direction.SOUTH) {
                    dynShape = RailShape.SOUTH_EAST;
                }
                if (anchorDirection == Direction.EAST && firstRailDirection == Direction.NORTH) {
                    dynShape = RailShape.NORTH_WEST;
                }
                if (anchorDirection == Direction.EAST && firstRailDirection == Direction.SOUTH) {
                    dynShape = RailShape.SOUTH_WEST;
                }

                if (anchorDirection == Direction.NORTH && firstRailDirection == Direction.EAST) {
                    dynShape = RailShape.SOUTH_EAST;
                }
                if (anchorDirection == Direction.NORTH && firstRailDirection == Direction.WEST) {
                    dynShape = RailShape.SOUTH_WEST;
                }
                if (anchorDirection == Direction.SOUTH && firstRailDirection == Direction.EAST) {
                    dynShape = RailShape.NORTH_EAST;
                }
                if (anchorDirection == Direction.SOUTH && firstRailDirection == Direction.WEST) {
                    dynShape = RailShape.NORTH_WEST;
                }
            }
            if (anchorDirection != firstRailDirection && !endOfPath) {
                if (anchorDirection == Direction.WEST && firstRailDirection == Direction.NORTH) {
                    dynShape = RailShape.SOUTH_EAST;
                }
                if (anchorDirection == Direction.WEST && firstRailDirection == Direction.SOUTH) {
                    dynShape = RailShape.NORTH_EAST;
                }
                if (anchorDirection == Direction.EAST && firstRailDirection == Direction.NORTH) {
                    dynShape = RailShape.SOUTH_WEST;
                }
                if (anchorDirection == Direction.EAST && firstRailDirection == Direction.SOUTH) {
                    dynShape = RailShape.NORTH_WEST;
                }

                if (anchorDirection == Direction.NORTH && firstRailDirection == Direction.EAST) {
                    dynShape = RailShape.SOUTH_WEST;
                }
                if (anchorDirection == Direction.NORTH && firstRailDirection == Direction.WEST) {
                    dynShape = RailShape.SOUTH_EAST;
                }
                if (anchorDirection == Direction.SOUTH && firstRailDirection == Direction.EAST) {
                    dynShape = RailShape.NORTH_WEST;
                }
                if (anchorDirection == Direction.SOUTH && firstRailDirection == Direction.WEST) {
                    dynShape = RailShape.NORTH_EAST;
                }
            }
            RailWand.LOGGER.debug("%%% proposed dynShape: " + dynShape);

            // setDynShape replaces whatever rail sits on first: a curve becomes a normal rail, and
            // any other shape becomes a powered rail set powered.
            setDynShape(dynShape, first, world);

            // startShape, midShape and endShape were all read before setDynShape, so endShape is
            // first's old shape. When the anchor's shape differs from both, setShape writes the
            // anchor's own shape back to it, putting it through the placement and the m_7260_ call
            // again.
            if (startShape != midShape && midShape != endShape) {
                RailWand.LOGGER.debug("  updating midShape");
                setShape(midShape, connectMid, world);
                RailWand.LOGGER.debug("     done setting shape of " + connectMid);
            }

            // The slope step runs independently of the curve step above and compares the anchor
            // with first's old shape. getNeighbor only returns positions one step away along x or
            // z, so the two rails are horizontally adjacent here.
            if (isVerticalNeighbor(midShape, endShape, connectMid, connectEnd)) {
                RailWand.LOGGER.debug("isVerticalNeighbor is true");

                RailShape newShape = null;

                RailWand.LOGGER.debug("Anchor / connectMid: " + connectMid + "Start: " + start + " | connectEnd: " + connectEnd);

                // the rails are one block apart in height, make the lower one ascend
                if (connectEnd.m_123342_() < connectMid.m_123342_()) {
                    // The rail above connectEnd goes through m_7260_ with its current state before
                    // it is reshaped.
                    BlockState newState = world.m_8055_(connectEnd.m_7918_(0, 1, 0));
                    world.m_7260_(connectEnd.m_7918_(0, 1, 0), newState, newState, 3);

                    // Later tests override earlier ones, so a z difference wins over an x
                    // difference. For example, connectEnd (5,64,0) below connectMid (4,65,0) has
                    // an x difference of 1, giving ASCENDING_WEST, which rises toward the anchor
                    // on the west.
                    if (connectEnd.m_123341_() - connectMid.m_123341_() > 0) {
                        newShape = RailShape.ASCENDING_WEST;
                    }
                    if (connectEnd.m_123341_() - connectMid.m_123341_() < 0) {
                        newShape = RailShape.ASCENDING_EAST;
                    }
                    if (connectEnd.m_123343_() - connectMid.m_123343_() < 0) {
                        newShape = RailShape.ASCENDING_SOUTH;
                    }
                    if (connectEnd.m_123343_() - connectMid.m_123343_() > 0) {
                        newShape = RailShape.ASCENDING_NORTH;
                    }

                    RailWand.LOGGER.debug(" newShape for start: " + newShape);
                    if (newShape != null) {
                        setDynShape(newShape, connectEnd, world);
                    }
                } else {
                    // Here the anchor is the lower rail and is made to climb toward connectEnd.
                    // For example, anchor (4,64,0) with connectEnd (5,65,0) gives ASCENDING_EAST.
                    if (connectMid.m_123341_() - connectEnd.m_123341_() > 0) {
                        newShape = RailShape.ASCENDING_WEST;
                    }
                    if (connectMid.m_123341_() - connectEnd.m_123341_() < 0) {
                        newShape = RailShape.ASCENDING_EAST;
                    }
                    if (connectMid.m_123343_() - connectEnd.m_123343_() > 0) {
                        newShape = RailShape.ASCENDING_NORTH;
                    }
                    if (connectMid.m_123343_() - connectEnd.m_123343_() < 0) {
                        newShape = RailShape.ASCENDING_SOUTH;
                    }

                    if (newShape != null) {
                        setDynShape(newShape, connectMid, world);
                    }
                    RailWand.LOGGER.debug(" newShape for connectMid: " + newShape);
                }
            }
        }
    }

    /**
     * Maps the horizontal step from start to end to one direction: positive x is EAST, negative x
     * WEST, positive z SOUTH, negative z NORTH. z is tested last, so a diagonal step of (+1, -1)
     * returns NORTH, and equal x and z return null.
     */
    private Direction getDirection(BlockPos start, BlockPos end) {

        Direction direction = null;

        int xDiff = end.m_123341_() - start.m_123341_();
        int zDiff = end.m_123343_() - start.m_123343_();
        if (xDiff > 0) {
            direction = Direction.EAST;
        }
        if (xDiff < 0) {
            direction = Direction.WEST;
        }
        if (zDiff > 0) {
            direction = Direction.SOUTH;
        }
        if (zDiff < 0) {
            direction = Direction.NORTH;
        }

        return direction;
    }

    /**
     * Reads the shape of the rail one block above pos; throughout this class pos is the supporting
     * block under a rail. A powered rail is read through POWERSHAPE and a normal rail through
     * SHAPE; any other block gives null.
     */
    private RailShape getShape(BlockPos pos, Level world) {

        RailShape shape = null;

        if (world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50030_) {
            shape = world.m_8055_(pos.m_7918_(0, 1, 0)).m_61143_(POWERSHAPE);
        } else if (world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50156_) {
            shape = world.m_8055_(pos.m_7918_(0, 1, 0)).m_61143_(SHAPE);
        }

        return shape;
    }

    /**
     * Sets the given shape on the rail above pos and keeps the rail's kind, using flag 1. It then
     * calls m_7260_ on that position with the resulting state as both old and new state, with flag
     * 3. A block that is not a rail is left unchanged but still goes through the m_7260_ call.
     */
    private void setShape(RailShape shape, BlockPos pos, Level world) {

        if (world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50030_) {
            world.m_7731_(pos.m_7918_(0, 1, 0), world.m_8055_(pos.m_7918_(0, 1, 0)).m_61124_(POWERSHAPE, shape), 1);
        }
        if (world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50156_) {
            world.m_7731_(pos.m_7918_(0, 1, 0), world.m_8055_(pos.m_7918_(0, 1, 0)).m_61124_(SHAPE, shape), 1);
        }
        BlockState newBlockState = world.m_8055_(pos.m_7918_(0, 1, 0));
        world.m_7260_(pos.m_7918_(0, 1, 0), newBlockState, newBlockState, 3);
    }

    /**
     * Unlike setShape, this picks the block kind to fit the shape and builds the state from that
     * block's default, so any other state of the previous rail is dropped. Powered rails are
     * always placed with POWERED true.
     */
    private void setDynShape(RailShape shape, BlockPos pos, Level world) {

        // curves need a normal rail, everything else gets a powered rail
        if (shape == RailShape.NORTH_EAST || shape == RailShape.SOUTH_WEST || shape == RailShape.SOUTH_EAST || shape == RailShape.NORTH_WEST) {
            world.m_7731_(pos.m_7918_(0, 1, 0), Blocks.f_50156_.m_49966_().m_61124_(SHAPE, shape), 1);
            BlockState state = world.m_8055_(pos.m_7918_(0, 1, 0));
            world.m_7260_(pos.m_7918_(0, 1, 0), state, state, 3);
        } else {
            world.m_7731_(pos.m_7918_(0, 1, 0), Blocks.f_50030_.m_49966_().m_61124_(POWERSHAPE, shape).m_61124_(POWERED, true), 1);
            BlockState state = world.m_8055_(pos.m_7918_(0, 1, 0));
            world.m_7260_(pos.m_7918_(0, 1, 0), state, state, 3);
        }

    }

    private boolean isPerpendicular(RailShape x, RailShape y) {
        return (x == RailShape.EAST_WEST && y == RailShape.NORTH_SOUTH) || (y == RailShape.EAST_WEST && x == RailShape.NORTH_SOUTH);
    }

    private boolean isParallelAndSeparate(RailShape s1, RailShape s2, BlockPos pos1, BlockPos pos2) {
        return (s1 == s2 && s1 == RailShape.NORTH_SOUTH && pos1.m_123341_() != pos2.m_123341_()) || (s1 == s2 && s1 == RailShape.EAST_WEST && pos1.m_123343_() != pos2.m_123343_());
    }

    /**
     * True for the same shape with a height gap of exactly one; horizontal positions are not
     * compared.
     */
    private boolean isVerticalNeighbor(RailShape s1, RailShape s2, BlockPos pos1, BlockPos pos2) {
        return s1 == s2 && Math.abs(pos1.m_123342_() - pos2.m_123342_()) == 1;
    }

    /**
     * Returns [rail beyond the anchor, anchor, start] as supporting blocks. Index 1 is start's
     * off-path rail neighbour, and index 0 is that neighbour's own off-path neighbour. start is in
     * path, so the second lookup cannot step back onto it. When there is no anchor, index 0 stays
     * null and the caller skips the join.
     */
    private BlockPos[] getConnectStartMidEnd(BlockPos start, ArrayList<BlockPos> path, Level world) {

        BlockPos[] connectStartMidEnd = new BlockPos[3];
        connectStartMidEnd[0] = null;
        connectStartMidEnd[1] = null;
        connectStartMidEnd[2] = start;

        connectStartMidEnd[1] = getNeighbor(start, path, world);

        if (connectStartMidEnd[1] == null) {
            return connectStartMidEnd;
        }

        connectStartMidEnd[0] = getNeighbor(connectStartMidEnd[1], path, world);

        return connectStartMidEnd;

    }

    /**
     * Searches around pos, a supporting block, for a powered or normal rail whose supporting block
     * is not in path, and returns that supporting block. Candidates 0-3 are rails level with pos's
     * rail, one step along +x, -x, +z and -z. When pos's rail runs straight north-south or
     * east-west, candidates 4-7 add rails one block lower and one block higher along that axis.
     * The first hit in that order wins; the result is null when nothing matches or pos is null.
     */
    private BlockPos getNeighbor(BlockPos pos, ArrayList<BlockPos> path, Level world) {

        if (pos == null) {
            return null;
        }

        BlockPos[] potentialNeighbors = new BlockPos[8];
        potentialNeighbors[0] = pos.m_7918_(1, 1, 0);
        potentialNeighbors[1] = pos.m_7918_(-1, 1, 0);
        potentialNeighbors[2] = pos.m_7918_(0, 1, 1);
        potentialNeighbors[3] = pos.m_7918_(0, 1, -1);

        RailShape direction;
        if (world.m_8055_(pos.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50156_) {
            direction = world.m_8055_(pos.m_7918_(0, 1, 0)).m_61143_(SHAPE);
        } else {
            direction = world.m_8055_(pos.m_7918_(0, 1, 0)).m_61143_(POWERSHAPE);
        }

        if (direction == RailShape.NORTH_SOUTH) {
            potentialNeighbors[4] = pos.m_7918_(0, 0, 1);
            potentialNeighbors[5] = pos.m_7918_(0, 0, -1);
            potentialNeighbors[6] = pos.m_7918_(0, 2, 1);
            potentialNeighbors[7] = pos.m_7918_(0, 2, -1);
        } else if (direction == RailShape.EAST_WEST) {
            potentialNeighbors[4] = pos.m_7918_(1, 0, 0);
            potentialNeighbors[5] = pos.m_7918_(-1, 0, 0);
            potentialNeighbors[6] = pos.m_7918_(1, 2, 0);
            potentialNeighbors[7] = pos.m_7918_(-1, 2, 0);
        } else {
            potentialNeighbors[4] = null;
            potentialNeighbors[5] = null;
            potentialNeighbors[6] = null;
            potentialNeighbors[7] = null;
        }

        for (int i = 0; i < 8; i++) {
            if (potentialNeighbors[i] != null) {
                if ((world.m_8055_(potentialNeighbors[i]).m_60734_() == Blocks.f_50030_
                        || world.m_8055_(potentialNeighbors[i]).m_60734_() == Blocks.f_50156_)
                        && !path.contains(potentialNeighbors[i].m_7918_(0, -1, 0))) {
                    return potentialNeighbors[i].m_7918_(0, -1, 0);
                }
            }
        }

        return null;
    }

    /**
     * currentPos is the supporting block under a rail. For a rail that does not run north-south by
     * POWERSHAPE, the new block goes at +z; otherwise it goes at +x. The side block at ground
     * level is replaced with the supporting block's default state unless it passes both material
     * checks. The space above it is set to f_50016_ if it holds anything else, and f_50174_ is
     * placed there. Finally the rail is set POWERED true. The f_50174_ block and the rail each go
     * through m_7260_ afterwards.
     */
    private void setTorch(BlockPos currentPos, Level worldIn) {
        // place the torch beside the track, not along it
        if (worldIn.m_8055_(currentPos.m_7918_(0, 1, 0)).m_61143_(POWERSHAPE) != RailShape.NORTH_SOUTH
                && worldIn.m_8055_(currentPos.m_7918_(0, 1, 0)).m_61143_(POWERSHAPE) != RailShape.ASCENDING_NORTH
                && worldIn.m_8055_(currentPos.m_7918_(0, 1, 0)).m_61143_(POWERSHAPE) != RailShape.ASCENDING_SOUTH) {
            if (!worldIn.m_8055_(currentPos.m_7918_(0, 0, 1)).m_60767_().m_76337_() || !worldIn.m_8055_(currentPos.m_7918_(0, 0, 1)).m_60767_().m_76333_()) {
                worldIn.m_7731_(currentPos.m_7918_(0, 0, 1), worldIn.m_8055_(currentPos.m_7918_(0, 0, 0)).m_60734_().m_49966_(), 1);
            }
            if (worldIn.m_8055_(currentPos.m_7918_(0, 1, 1)).m_60734_() != Blocks.f_50016_) {
                worldIn.m_7731_(currentPos.m_7918_(0, 1, 1), Blocks.f_50016_.m_49966_(), 1);
            }
            worldIn.m_7731_(currentPos.m_7918_(0, 1, 1), Blocks.f_50174_.m_49966_(), 1);
            worldIn.m_7260_(currentPos.m_7918_(0, 1, 1), worldIn.m_8055_(currentPos.m_7918_(0, 1, 1)), worldIn.m_8055_(currentPos.m_7918_(0, 1, 1)), 3);
            worldIn.m_7731_(currentPos.m_7918_(0, 1, 0), worldIn.m_8055_(currentPos.m_7918_(0, 1, 0)).m_61124_(POWERED, true), 1);
            BlockState bs = worldIn.m_8055_(currentPos.m_7918_(0, 1, 0));
            worldIn.m_7260_(currentPos.m_7918_(0, 1, 0), bs, bs, 3);
        } else {
            if (!worldIn.m_8055_(currentPos.m_7918_(1, 0, 0)).m_60767_().m_76337_() || !worldIn.m_8055_(currentPos.m_7918_(1, 0, 0)).m_60767_().m_76333_()) {
                worldIn.m_7731_(currentPos.m_7918_(1, 0, 0), worldIn.m_8055_(currentPos.m_7918_(0, 0, 0)).m_60734_().m_49966_(), 1);
            }
            if (worldIn.m_8055_(currentPos.m_7918_(1, 1, 0)).m_60734_() != Blocks.f_50016_) {
                worldIn.m_7731_(currentPos.m_7918_(1, 1, 0), Blocks.f_50016_.m_49966_(), 1);
            }
            worldIn.m_7731_(currentPos.m_7918_(1, 1, 0), Blocks.f_50174_.m_49966_(), 1);
            worldIn.m_7260_(currentPos.m_7918_(1, 1, 0), worldIn.m_8055_(currentPos.m_7918_(1, 1, 0)), worldIn.m_8055_(currentPos.m_7918_(1, 1, 0)), 3);
            worldIn.m_7731_(currentPos.m_7918_(0, 1, 0), worldIn.m_8055_(currentPos.m_7918_(0, 1, 0)).m_61124_(POWERED, true), 1);
            BlockState bs = worldIn.m_8055_(currentPos.m_7918_(0, 1, 0));
            worldIn.m_7260_(currentPos.m_7918_(0, 1, 0), bs, bs, 3);
        }
    }

    /**
     * Handles a click on a block and returns PASS in every branch. Clicking a powered rail runs
     * the flood fill. Otherwise the clicked block must pass both material checks, and the fields
     * decide the step: no start and off begins a path, clicking the start again cancels, a set
     * start while on ends the path, and any other combination resets. Every reset clears isOn,
     * start and end and writes the off state to the stack tag.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level worldIn = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack itemStack = context.m_43722_();

        RailWand.LOGGER.debug("onItemUse was  called:");
        RailWandItem rw = (RailWandItem) itemStack.m_41720_();
        RailWand.LOGGER.debug("  isOn: " + rw.getIsOn());
        // String concatenation runs even when debug output is off, so this getIsOn(itemStack) call
        // always executes. It reloads isOn and start on the item held by the stack from the tag
        // before the branches read this.isOn and this.start.
        RailWand.LOGGER.debug("  nbt ison: " + rw.getIsOn(itemStack));
        RailWand.LOGGER.debug("  start: " + rw.getStart());
        RailWand.LOGGER.debug("  nbt start: " + rw.getStart(itemStack));

        // When m_5776_ is true the click passes with no changes; every world edit and state update
        // below runs only when it is false.
        if (worldIn.m_5776_()) {
            return InteractionResult.PASS;
        } else {

            // booster power here
            if (worldIn.m_8055_(pos).m_60734_() == Blocks.f_50030_) {
                // Worklist flood fill over connected powered rails: unResolvedList holds rails
                // still to visit and resolvedList those already done. Visiting order follows
                // MinPQ's ordering of BlockPos. A rail can be queued more than once before it is
                // resolved; a repeat visit re-reads its state, so setTorch runs only while the
                // rail still reads unpowered.
                MinPQ<BlockPos> unResolvedList = new MinPQ<>();
                MinPQ<BlockPos> resolvedList = new MinPQ<>();

                unResolvedList.insert(pos);

                BlockState state;
                BlockPos currentPos;
                BlockPos neighbor;

                while (!unResolvedList.isEmpty()) {
                    currentPos = unResolvedList.delMin();
                    state = worldIn.m_8055_(currentPos);
                    // Each visited rail goes through m_7260_ with its current state before POWERED
                    // is read.
                    worldIn.m_7260_(currentPos, state, state, 3);

                    RailWand.LOGGER.debug("  checking unResolvedList position: " + currentPos
                            + " with powered: " + state.m_61143_(POWERED));

                    if (state.m_61143_(POWERED) == false) {
                        RailWand.LOGGER.debug(" setting torch near : " + currentPos);
                        // currentPos here is the rail itself, so setTorch receives the block under
                        // it, matching its supporting-block convention. setTorch also sets this
                        // rail POWERED.
                        setTorch(currentPos.m_7918_(0, -1, 0), worldIn);

                    }
                    // add neighbors that aren't in resolved list to unresolved list
                    neighbor = currentPos.m_7918_(1, 0, 0);
                    // Twelve neighbours are checked: the four horizontal steps at the same height,
                    // then one block up, then one block down, so slopes are followed. Only
                    // positions already resolved are skipped; positions still queued can be added
                    // again.
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(-1, 0, 0);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(0, 0, 1);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(0, 0, -1);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }

                    neighbor = currentPos.m_7918_(1, 1, 0);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(-1, 1, 0);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(0, 1, 1);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(0, 1, -1);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }

                    neighbor = currentPos.m_7918_(1, -1, 0);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(-1, -1, 0);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(0, -1, 1);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }
                    neighbor = currentPos.m_7918_(0, -1, -1);
                    if (worldIn.m_8055_(neighbor).m_60734_() == Blocks.f_50030_ && !resolvedList.keyInList(neighbor)) {
                        RailWand.LOGGER.debug("  adding neighor to unResolvedList: " + neighbor);
                        unResolvedList.insert(neighbor);
                    }

                    resolvedList.insert(currentPos);
                }
                // A click on a powered rail never starts or ends a path, and the isOn, start and
                // tag values are not changed here.
                return InteractionResult.PASS;
            }
            // Any block that fails either material check cancels whatever was in progress with the
            // invalid sound. This runs before the state checks, so even with a start set, clicking
            // such a block drops that start.
            if (!(worldIn.m_8055_(pos).m_60767_().m_76337_() && worldIn.m_8055_(pos).m_60767_().m_76333_())) {
                Vec3 playerPosVec = player.m_20182_();
                BlockPos playerPos = new BlockPos(playerPosVec.m_7096_(), playerPosVec.m_7098_(), playerPosVec.m_7094_());
                worldIn.m_5594_(null, playerPos, ForgeModSounds.invalidSoundEvent.get(), SoundSource.PLAYERS, (1.0F / 4), 1.0F / 4);

                this.start = null;
                this.end = null;
                this.isOn = false;
                this.setIsOn(itemStack, this.isOn, this.start);
                return InteractionResult.PASS;
            } else if (this.startIsNull() && !this.isOn) {

                if (worldIn.m_8055_(pos).m_60767_().m_76333_() && worldIn.m_8055_(pos).m_60767_().m_76337_()) {
                    RailWand.LOGGER.debug("### starting a new path from: " + pos);
                    this.start = pos;
                    this.end = null;
                    this.isOn = true;
                    this.setIsOn(itemStack, this.isOn, this.start);
                    RailWand.LOGGER.debug(" getIsOn: " + getIsOn(itemStack));
                    Vec3 playerPosVec = player.m_20182_();
                    BlockPos playerPos = new BlockPos(playerPosVec.m_7096_(), playerPosVec.m_7098_(), playerPosVec.m_7094_());
                    worldIn.m_5594_(null, playerPos, ForgeModSounds.startSoundEvent.get(), SoundSource.PLAYERS, 0.9F, 0.9F);
                }
                return InteractionResult.PASS;
            } else if (!this.startIsNull() && this.start.equals(pos)) {
                RailWand.LOGGER.debug("### start and end pos are the same with pos: " + pos + " start: " + this.start + " and end: " + this.end);
                this.isOn = false;
                this.start = null;
                this.end = null;
                this.setIsOn(itemStack, this.isOn, this.start);
                RailWand.LOGGER.debug(" getIsOn: " + getIsOn(itemStack));
                Vec3 playerPosVec = player.m_20182_();
                BlockPos playerPos = new BlockPos(playerPosVec.m_7096_(), playerPosVec.m_7098_(), playerPosVec.m_7094_());
                worldIn.m_5594_(null, playerPos, ForgeModSounds.invalidSoundEvent.get(), SoundSource.PLAYERS, (1.0F / 4), 1.0F / 4);
                return InteractionResult.PASS;
            } else if (!this.startIsNull() && this.isOn) {

                RailWand.LOGGER.debug("   ending a new path to: " + pos);
                this.end = pos;
                Node[][][] cube = createCube(this.start, this.end, worldIn);

                // Equal cells end the attempt with the invalid sound, and no rails are placed.
                if (startCell.equals(endCell)) {
                    RailWand.LOGGER.debug("### ended invalid path with rw isOn: " + this.isOn);
                    RailWand.LOGGER.debug(" getIsOn: " + getIsOn(itemStack));
                    this.isOn = false;
                    this.end = null;
                    this.start = null;
                    this.setIsOn(itemStack, this.isOn, this.start);
                    Vec3 playerPosVec = player.m_20182_();
                    BlockPos playerPos = new BlockPos(playerPosVec.m_7096_(), playerPosVec.m_7098_(), playerPosVec.m_7094_());
                    worldIn.m_5594_(null, playerPos, ForgeModSounds.invalidSoundEvent.get(), SoundSource.PLAYERS, (1.0F / 4), 1.0F / 4);
                    return InteractionResult.PASS;
                }

                // findPath's result is a Cell chain linked through getPrevious; a null result is
                // treated as failure further down.
                AStar aStar = new AStar(cube, startCell, endCell);

                Cell path = aStar.findPath();

                ArrayList<BlockPos> pathArray = new ArrayList<BlockPos>();

                BlockPos previousPos = null;
                BlockPos currentPos = null;
                BlockPos nextPos = null;
                BlockPos lastPos = null;
                BlockPos firstPos = null;
                BlockPos secondPos = null;

                // previousDirection is the step into the current cell and currentDirection the
                // step out of it. currentDirection starts as NORTH so that a one-cell chain still
                // has a direction.
                Direction previousDirection = null;
                Direction currentDirection = Direction.NORTH;
                RailShape railDirection = null;
                RailShape prevRailDirection = null;

                int straightCount = 0;

                boolean updatePrevRail = false;

                boolean foundPath = false;

                boolean isEndRail = false;
                if (path != null) {

                    RailWand.LOGGER.debug(" **previousEnd is " + previousEnd);
                    if (previousEnd != null) {
                        if (worldIn.m_8055_(previousEnd.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50156_) {
                            RailWand.LOGGER.debug("   previousEnd rail direction is " + worldIn.m_8055_(previousEnd.m_7918_(0, 1, 0)).m_61143_(SHAPE));
                        }

                    }

                    foundPath = true;

                    // powerRailCount counts straight powered rails since the last setTorch call.
                    // priorRailNormal is true when the last rail placed was normal, so the first
                    // straight cell after the start or after a curve gets setTorch.
                    int powerRailCount = 0;
                    boolean priorRailNormal = true;

                    // Lower cells that already received an ascending powered rail while their
                    // higher neighbour was handled. The straight branch skips them so that slope
                    // is kept.
                    ArrayList<BlockPos> uphillBlocks = new ArrayList<>();

                    // Walks the chain from the cell findPath returned through getPrevious and
                    // places one rail above each cell's block.
                    while (path != null) {
                        // The linked cell is the next one walked, and the step to it sets
                        // currentDirection, with z winning over x. The last cell has no link, so
                        // currentDirection keeps the previous step's value.
                        if (path.getPrevious() != null) {
                            nextPos = cube[path.getPrevious().getX()][path.getPrevious().getY()][path.getPrevious().getZ()].getPos();
                            int xDiff = path.getPrevious().getX() - path.getX();
                            int zDiff = path.getPrevious().getZ() - path.getZ();
                            if (xDiff > 0) {
                                currentDirection = Direction.EAST;
                            }
                            if (xDiff < 0) {
                                currentDirection = Direction.WEST;
                            }
                            if (zDiff > 0) {
                                currentDirection = Direction.SOUTH;
                            }
                            if (zDiff < 0) {
                                currentDirection = Direction.NORTH;
                            }
                        } else if (previousEnd != null) {
                            if (worldIn.m_8055_(previousEnd.m_7918_(0, 1, 0)).m_60734_() == Blocks.f_50156_) {
                                RailWand.LOGGER.debug(" previous direction: " + worldIn.m_8055_(previousEnd.m_7918_(0, 1, 0)).m_61143_(SHAPE));
                            }

                        }

                        // railDirection is reset to null after each cell, so every cell starts
                        // with a flat straight shape along currentDirection that later steps may
                        // change to a slope or a curve.
                        if (railDirection == null) {
                            if (currentDirection == Direction.EAST || currentDirection == Direction.WEST) {
                                railDirection = RailShape.EAST_WEST;
                            } else {
                                railDirection = RailShape.NORTH_SOUTH;
                            }
                        }

                        currentPos = cube[path.getX()][path.getY()][path.getZ()].getPos();
                        pathArray.add(currentPos);

                        // firstPos and secondPos keep the first two cells walked and lastPos the
                        // last one. Together with previousPos they give connectAdjacentPaths each
                        // end rail and its inner neighbour.
                        if ((firstPos != null) && (secondPos == null)) {
                            secondPos = currentPos;
                        }
                        if (firstPos == null) {
                            firstPos = currentPos;
                        }
                        lastPos = currentPos;

                        // nextPos is only set when there is a following cell
                        if (nextPos != null) {
                            // Only height changes matter here. Climbing to the next cell makes
                            // this rail ascend in the direction of travel: moving EAST from y 64
                            // to 65 gives ASCENDING_EAST.
                            if (currentPos.m_123342_() != nextPos.m_123342_()) {

                                if ((nextPos.m_123342_() > currentPos.m_123342_()) & (currentDirection == Direction.EAST) & (!isEndRail)) {
                                    railDirection = RailShape.ASCENDING_EAST;
                                }
                                if ((nextPos.m_123342_() > currentPos.m_123342_()) & (currentDirection == Direction.WEST) & (!isEndRail)) {
                                    railDirection = RailShape.ASCENDING_WEST;
                                }
                                if ((nextPos.m_123342_() > currentPos.m_123342_()) & (currentDirection == Direction.SOUTH) & (!isEndRail)) {
                                    railDirection = RailShape.ASCENDING_SOUTH;
                                }
                                if ((nextPos.m_123342_() > currentPos.m_123342_()) & (currentDirection == Direction.NORTH) & (!isEndRail)) {
                                    railDirection = RailShape.ASCENDING_NORTH;
                                }

                                // Descending instead gives the lower next cell a powered rail that
                                // rises back toward this one. Moving EAST from y 65 to 64 places
                                // ASCENDING_WEST on the next cell now and records that cell in
                                // uphillBlocks.
                                if (nextPos != null && nextPos.m_123342_() < currentPos.m_123342_()) {
                                    if (currentDirection == Direction.EAST) {
                                        prevRailDirection = RailShape.ASCENDING_WEST;
                                    }
                                    if (currentDirection == Direction.WEST) {
                                        prevRailDirection = RailShape.ASCENDING_EAST;
                                    }
                                    if (currentDirection == Direction.NORTH) {
                                        prevRailDirection = RailShape.ASCENDING_SOUTH;
                                    }
                                    if (currentDirection == Direction.SOUTH) {
                                        prevRailDirection = RailShape.ASCENDING_NORTH;
                                    }
                                    updatePrevRail = true;

                                }

                                if (updatePrevRail && prevRailDirection != null) {
                                    uphillBlocks.add(nextPos);
                                    worldIn.m_7731_(nextPos.m_7918_(0, 1, 0), Blocks.f_50030_.m_49966_().m_61124_(POWERSHAPE, prevRailDirection).m_61124_(POWERED, true), 1);
                                    BlockState state = worldIn.m_8055_(nextPos.m_7918_(0, 1, 0));
                                    worldIn.m_7260_(nextPos.m_7918_(0, 1, 0), state, state, 3);
                                }
                                // Both values are cleared after every height change, so a descent
                                // flag never carries over to another cell.
                                updatePrevRail = false;
                                prevRailDirection = null;
                            }
                        }

                        // build the actual rail
                        if ((previousDirection != null) & (!isEndRail)) {

                            // A change of direction turns this cell into a curve joining the side
                            // it was entered from and the side it leaves by. Previous SOUTH then
                            // WEST was entered from the north and leaves to the west, so it
                            // becomes NORTH_WEST. A curve replaces any ascending shape set above;
                            // a reversal or an unlisted pair keeps the straight or slope shape.
                            if (previousDirection != currentDirection) {
                                if (previousDirection == Direction.SOUTH && currentDirection == Direction.WEST) {
                                    railDirection = RailShape.NORTH_WEST;
                                }
                                if (previousDirection == Direction.SOUTH && currentDirection == Direction.EAST) {
                                    railDirection = RailShape.NORTH_EAST;
                                }
                                if (previousDirection == Direction.NORTH && currentDirection == Direction.EAST) {
                                    railDirection = RailShape.SOUTH_EAST;
                                }
                                if (previousDirection == Direction.NORTH && currentDirection == Direction.WEST) {
                                    railDirection = RailShape.SOUTH_WEST;
                                }
                                // flipped east and south since west is negative
                                // X
                                // (and z is flipped likewise North / South)
                                if (previousDirection == Direction.EAST && currentDirection == Direction.SOUTH) {
                                    railDirection = RailShape.SOUTH_WEST;
                                }
                                if (previousDirection == Direction.EAST && currentDirection == Direction.NORTH) {
                                    railDirection = RailShape.NORTH_WEST;
                                }
                                // flipped west and north since west is negative
                                // X
                                // (and z is flipped likewise North / South)
                                if (previousDirection == Direction.WEST && currentDirection == Direction.SOUTH) {
                                    railDirection = RailShape.SOUTH_EAST;
                                }
                                if (previousDirection == Direction.WEST && currentDirection == Direction.NORTH) {
                                    railDirection = RailShape.NORTH_EAST;
                                }

                                straightCount = 0;
                            } else {
                                straightCount++;
                            }
                        } else {
                            straightCount++;
                        }

                        // if not a turn
                        if (previousDirection == currentDirection) {

                            // Cells in uphillBlocks already hold a slope set while the cell before
                            // them was handled, so they are not overwritten.
                            if (!uphillBlocks.contains(currentPos)) {
                                RailWand.LOGGER.debug("Setting powered rail at pos: " + currentPos.m_7918_(0, 1, 0));
                                RailWand.LOGGER.debug("  powerRailCount: " + powerRailCount);
                                worldIn.m_7731_(currentPos.m_7918_(0, 1, 0), Blocks.f_50030_.m_49966_().m_61124_(POWERED, true).m_61124_(POWERSHAPE, railDirection), 1);
                            }
                            // a torch is needed after a normal rail
                            if (nextPos != null) {
                                // A normal rail that was already on the next cell before this walk
                                // reached it also counts as a prior normal rail.
                                BlockState s = worldIn.m_8055_(nextPos.m_7918_(0, 1, 0));
                                if (s.m_60734_() == Blocks.f_50156_) {
                                    priorRailNormal = true;
                                }
                            }
                            // The counter is reset to 0 and then incremented, so the rail that
                            // gets setTorch leaves the count at 1. The check next passes when the
                            // count has reached 9, which puts the next call nine straight rails
                            // later.
                            if (powerRailCount > 8 || priorRailNormal) {
                                setTorch(currentPos, worldIn);
                                powerRailCount = 0;
                            }
                            powerRailCount++;
                            priorRailNormal = false;

                        } else {
                            RailWand.LOGGER.debug("Setting normal rail at pos: " + currentPos.m_7918_(0, 1, 0));

                            // Normal rails are set with the shape only; priorRailNormal then makes
                            // the next straight rail get setTorch.
                            worldIn.m_7731_(currentPos.m_7918_(0, 1, 0), Blocks.f_50156_.m_49966_().m_61124_(SHAPE, railDirection), 1);

                            priorRailNormal = true;
                        }
                        // Every cell's rail position goes through m_7260_ with its current state,
                        // including uphill cells that were skipped above.
                        BlockState state = worldIn.m_8055_(cube[path.getX()][path.getY()][path.getZ()].getPos().m_7918_(0, 1, 0));
                        worldIn.m_7260_(cube[path.getX()][path.getY()][path.getZ()].getPos().m_7918_(0, 1, 0), state, state, 3);

                        previousDirection = currentDirection;

                        RailWand.LOGGER.debug("%%%%%%% previousPos: " + previousPos + " and currentPos: " + currentPos);

                        // previousPos advances only while another cell remains, so after the loop
                        // it holds the cell walked just before lastPos.
                        path = path.getPrevious();
                        if (path != null) {
                            previousPos = currentPos;
                        }
                        // nextPos, railDirection and isEndRail are cleared for each cell so
                        // nothing carries from one rail to the next.
                        nextPos = null;
                        railDirection = null;
                        isEndRail = false;

                    }

                    Vec3 playerPosVec = player.m_20182_();
                    BlockPos playerPos = new BlockPos(playerPosVec.m_7096_(), playerPosVec.m_7098_(), playerPosVec.m_7094_());
                    worldIn.m_5594_(null, playerPos, ForgeModSounds.successSoundEvent.get(), SoundSource.PLAYERS, 1.0F / 4, 1.0F / 4);

                    RailWand.LOGGER.debug(" *** Start position is " + lastPos + " going in direction " + currentDirection);

                    // Both ends are joined after every rail is placed, so getNeighbor can exclude
                    // the whole pathArray. lastPos is joined reading the step from lastPos to
                    // previousPos, and firstPos reading the step from secondPos to firstPos.
                    connectAdjacentPaths(lastPos, previousPos, pathArray, worldIn, true);
                    connectAdjacentPaths(firstPos, secondPos, pathArray, worldIn, false);

                    // The end is kept in previousEnd before the fields are cleared and the tag is
                    // set to off, leaving the wand ready for a new start click.
                    previousEnd = this.end;
                    // reset variables
                    this.isOn = false;
                    this.end = null;
                    this.start = null;
                    this.setIsOn(itemStack, this.isOn, this.start);
                    RailWand.LOGGER.debug(" getIsOn: " + getIsOn(itemStack));
                    return InteractionResult.PASS;

                } else {
                    // No route was found: the fail sound plays and the attempt is reset the same
                    // way as after a success.
                    Vec3 playerPosVec = player.m_20182_();
                    BlockPos playerPos = new BlockPos(playerPosVec.m_7096_(), playerPosVec.m_7098_(), playerPosVec.m_7094_());
                    worldIn.m_5594_(null, playerPos, ForgeModSounds.failSoundEvent.get(), SoundSource.PLAYERS, 0.7F, 0.7F);
                    previousEnd = this.end;
                    this.isOn = false;
                    this.end = null;
                    this.start = null;
                    this.setIsOn(itemStack, this.isOn, this.start);
                    RailWand.LOGGER.debug(" getIsOn: " + getIsOn(itemStack));
                    return InteractionResult.PASS;
                }

            } else {
                // Covers any other combination, such as isOn true with no start, or a start loaded
                // while isOn is false; everything is reset to off.
                RailWand.LOGGER.debug("### do nothing from: " + pos + " this.isOn: " + this.isOn + " this.getStart(): " + this.getStart());
                this.isOn = false;
                this.end = null;
                this.start = null;
                this.setIsOn(itemStack, false, null);
                return InteractionResult.PASS;
            }
        }
    }

}

/*
 * Runs area mining and batched right-click use on the server, one job per player per queue. The
 * attack callback records where and how a block was hit; the after-break event then selects
 * further positions with MiningSelector and queues them as a MiningJob, while queueBlockUse builds
 * a BlockUseJob for VEIN batches. At the end of each server tick processJobs and then
 * processUseJobs drain the queues round-robin. Each player spends credit that grows by
 * blocksPerSecond / 20 per tick, and each queue has a budget of 256 attempts per tick.
 * PROCESSING_PLAYERS marks breaks issued here so the event handlers do not queue jobs from them.
 */
package io.ellelia.ultraminer.server;

import io.ellelia.ultraminer.BlockUsePayload;
import io.ellelia.ultraminer.MiningBlockGroups;
import io.ellelia.ultraminer.MiningBlockRules;
import io.ellelia.ultraminer.MiningSelector;
import io.ellelia.ultraminer.MiningSettingsPayload;
import io.ellelia.ultraminer.MiningShape;
import io.ellelia.ultraminer.MiningStatePayload;
import io.ellelia.ultraminer.ShaftLiquidPolicy;
import io.ellelia.ultraminer.mixin.HungerManagerAccessor;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ServerMiningManager {
	/**
	 * Blocks-per-second bounds; the default of 160 gives 8 attempts per tick.
	 */
	public static final int DEFAULT_BLOCKS_PER_SECOND = 160;
	public static final int MIN_BLOCKS_PER_SECOND = 1;
	public static final int MAX_BLOCKS_PER_SECOND = 1024;

	/**
	 * Budget shared by all jobs in one pass over a queue; the break queue and the use queue each
	 * count separately.
	 */
	private static final int MAX_GLOBAL_ATTEMPTS_PER_TICK = 256;
	/**
	 * Each automated break adds this times the player's foodExhaustionAmount, and the total is
	 * capped at MAX_HUNGER_EXHAUSTION.
	 */
	private static final float VANILLA_BLOCK_EXHAUSTION = 0.005F;
	private static final float MAX_HUNGER_EXHAUSTION = 40.0F;

	/**
	 * Created lazily by stateFor and removed by clearPlayer on disconnect.
	 */
	private static final Map<UUID, PlayerState> PLAYER_STATES = new HashMap<>();
	/**
	 * Each entry is removed by the next break, so one attack context serves at most one break.
	 */
	private static final Map<UUID, AttackContext> LAST_ATTACKS = new HashMap<>();
	/**
	 * Holds at most one job per player, because cancelJob runs before each addLast.
	 */
	private static final ArrayDeque<MiningJob> JOBS = new ArrayDeque<>();
	private static final ArrayDeque<BlockUseJob> USE_JOBS = new ArrayDeque<>();
	/**
	 * Holds a player's UUID only while tryBreakBlock is issuing a break for them.
	 */
	private static final Set<UUID> PROCESSING_PLAYERS = new HashSet<>();
	/**
	 * Set only for the span of tryBreakBlock's break call, so only drops spawned during that call
	 * are moved.
	 */
	private static final ThreadLocal<DropRedirect> DROP_REDIRECT = new ThreadLocal<>();

	private ServerMiningManager() {
	}

	public static void initialize() {
		AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
			// Records nothing during breaks issued here, so those breaks cannot overwrite the real
			// attack's face.
			if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
				UUID playerId = serverPlayer.method_5667();
				PlayerState state = PLAYER_STATES.get(playerId);
				if (state != null && state.active && !PROCESSING_PLAYERS.contains(playerId)) {
					class_1799 tool = player.method_5998(hand);
					// Computed at attack time and checked again in queueAdditionalBlocks, next to
					// a fresh check of the held tool.
					boolean toolAtBreakingPoint = !serverPlayer.field_13974.method_14268()
						&& tool.method_7963()
						&& tool.method_7936() - tool.method_7919() <= 1;
					LAST_ATTACKS.put(playerId, new AttackContext(
						pos.method_10062(),
						direction,
						toolAtBreakingPoint,
						isTopHalfHit(serverPlayer, pos)
					));
				}
			}

			return class_1269.field_5811;
		});

		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 serverPlayer)) {
				return;
			}

			// Any break by a server player reaches this call; queueAdditionalBlocks applies the
			// rest of the checks.
			queueAdditionalBlocks(serverWorld, serverPlayer, pos, state);
		});

		ServerTickEvents.END_SERVER_TICK.register(ServerMiningManager::processJobs);

		// Drops all state and queued jobs, so nothing runs for an offline player.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
			clearPlayer(handler.field_14140.method_5667())
		);
	}

	/**
	 * Changing the shape cancels only the use job, because use batches need VEIN. Turning mining
	 * off cancels both jobs and resets both credits.
	 */
	public static void updateState(class_3222 player, MiningStatePayload payload) {
		PlayerState state = stateFor(player);
		MiningShape previousShape = state.shape;
		state.active = payload.active();
		state.shape = payload.shape();
		// Length is clamped per shape, so the same payload length can give different results.
		state.length = MiningSelector.clampLength(payload.shape(), payload.length());
		state.width = MiningSelector.clampWidth(payload.width());
		if (previousShape != state.shape) {
			cancelUseJob(player.method_5667());
			state.useCredit = 0.0D;
		}

		if (!state.active) {
			LAST_ATTACKS.remove(player.method_5667());
			cancelJob(player.method_5667());
			cancelUseJob(player.method_5667());
			state.breakCredit = 0.0D;
			state.useCredit = 0.0D;
		}
	}

	public static PlayerSettings getSettings(class_3222 player) {
		PlayerState state = stateFor(player);
		return new PlayerSettings(
			state.blockLimit,
			state.blocksPerSecond,
			state.foodExhaustionAmount,
			state.preventToolBreaking,
			state.requireCorrectTool,
			state.dropAtOrigin,
			state.batchRightClickEnabled,
			state.ignoreCropGrowthStage,
			state.shaftLiquidPolicy
		);
	}

	/**
	 * Only settings that change what gets selected (limit, groups, rules, use toggles) cancel
	 * queued jobs; speed and drop changes apply to running jobs.
	 */
	public static void updateSettings(class_3222 player, MiningSettingsPayload payload) {
		PlayerState state = stateFor(player);
		int blockLimit = MiningSelector.clampBlockLimit(payload.blockLimit());
		int blocksPerSecond = Math.clamp(payload.blocksPerSecond(), MIN_BLOCKS_PER_SECOND, MAX_BLOCKS_PER_SECOND);
		float foodExhaustionAmount = sanitizeExhaustionAmount(payload.foodExhaustionAmount());
		if (state.blockLimit != blockLimit) {
			state.blockLimit = blockLimit;
			cancelJob(player.method_5667());
			cancelUseJob(player.method_5667());
		}

		state.blocksPerSecond = blocksPerSecond;
		state.foodExhaustionAmount = foodExhaustionAmount;
		state.preventToolBreaking = payload.preventToolBreaking();
		state.requireCorrectTool = payload.requireCorrectTool();
		state.dropAtOrigin = payload.dropAtOrigin();
		// Compared before assignment; afterwards the old values are gone.
		if (state.batchRightClickEnabled != payload.batchRightClickEnabled()
			|| state.ignoreCropGrowthStage != payload.ignoreCropGrowthStage()) {
			cancelUseJob(player.method_5667());
		}
		state.batchRightClickEnabled = payload.batchRightClickEnabled();
		state.ignoreCropGrowthStage = payload.ignoreCropGrowthStage();
		state.shaftLiquidPolicy = payload.shaftLiquidPolicy();
		MiningBlockGroups blockGroups = MiningBlockGroups.fromNetwork(
			payload.groupMiningEnabled(),
			payload.groupDataJson()
		);
		if (!state.blockGroups.equals(blockGroups)) {
			state.blockGroups = blockGroups;
			cancelJob(player.method_5667());
			cancelUseJob(player.method_5667());
		}
		MiningBlockRules blockRules = MiningBlockRules.fromNetwork(payload.blockRulesJson());
		if (!state.blockRules.equals(blockRules)) {
			state.blockRules = blockRules;
			cancelJob(player.method_5667());
			cancelUseJob(player.method_5667());
		}
		// Trims saved credit to the new cap, e.g. lowering speed from 160 to 20 cuts the cap from
		// 8 to 1.
		state.breakCredit = Math.min(state.breakCredit, maximumCredit(state));
		state.useCredit = Math.min(state.useCredit, maximumCredit(state));
		// Echoes the clamped values, so the client sees what was actually stored.
		sendSettings(player);
	}

	public static void queueBlockUse(class_3222 player, BlockUsePayload payload) {
		PlayerState state = PLAYER_STATES.get(player.method_5667());
		// Batched use works only in VEIN shape and only when mining is on; a missing state means
		// the player never sent settings.
		if (state == null || !state.active || !state.batchRightClickEnabled
			|| state.shape != MiningShape.VEIN || player.method_7325()) {
			return;
		}

		class_3218 world = player.method_51469();
		class_2338 origin = payload.origin();
		// Compares squared distances: with a range of 4.5 the limit is 5.5 squared, 30.25.
		double interactionRange = player.method_55754() + 1.0D;
		if (player.method_5707(origin.method_46558()) > interactionRange * interactionRange) {
			return;
		}

		class_2680 originalState = world.method_8320(origin);
		if (originalState.method_26215() || !state.blockRules.allows(originalState)) {
			return;
		}

		// Staircase direction is always false here, since it matters only for attack-driven
		// shapes.
		List<class_2338> selected = MiningSelector.select(
			world,
			origin,
			payload.side(),
			player.method_5735(),
			MiningShape.VEIN,
			originalState,
			state.length,
			state.width,
			state.blockLimit,
			state.shaftLiquidPolicy,
			false,
			state.blockGroups,
			state.blockRules,
			state.ignoreCropGrowthStage
		);

		// The origin is skipped; only the other selected positions are replayed.
		ArrayDeque<class_2338> remaining = new ArrayDeque<>();
		for (class_2338 position : selected) {
			if (!position.equals(origin)) {
				remaining.addLast(position);
			}
		}

		if (remaining.isEmpty()) {
			return;
		}

		UUID playerId = player.method_5667();
		// A new batch replaces any earlier use job for this player.
		cancelUseJob(playerId);
		USE_JOBS.addLast(new BlockUseJob(
			playerId,
			world.method_27983(),
			originalState,
			payload.hand(),
			payload.side(),
			Math.clamp(payload.hitOffsetX(), 0.0F, 1.0F),
			Math.clamp(payload.hitOffsetY(), 0.0F, 1.0F),
			Math.clamp(payload.hitOffsetZ(), 0.0F, 1.0F),
			payload.insideBlock(),
			remaining
		));
	}

	/**
	 * Unlike updateSettings, this always cancels jobs, even when the limit is unchanged.
	 */
	public static void setBlockLimit(class_3222 player, int blockLimit) {
		PlayerState state = stateFor(player);
		state.blockLimit = MiningSelector.clampBlockLimit(blockLimit);
		cancelJob(player.method_5667());
		cancelUseJob(player.method_5667());
		sendSettings(player);
	}

	/**
	 * Speed changes keep queued jobs and only trim credit to the new cap.
	 */
	public static void setBlocksPerSecond(class_3222 player, int blocksPerSecond) {
		PlayerState state = stateFor(player);
		state.blocksPerSecond = Math.clamp(blocksPerSecond, MIN_BLOCKS_PER_SECOND, MAX_BLOCKS_PER_SECOND);
		state.breakCredit = Math.min(state.breakCredit, maximumCredit(state));
		state.useCredit = Math.min(state.useCredit, maximumCredit(state));
		sendSettings(player);
	}

	private static void queueAdditionalBlocks(
		class_3218 world,
		class_3222 player,
		class_2338 origin,
		class_2680 originalState
	) {
		UUID playerId = player.method_5667();
		// Breaks issued by tryBreakBlock fire this event too; returning here prevents them from
		// each starting a new job.
		if (PROCESSING_PLAYERS.contains(playerId) || player.method_7325()) {
			return;
		}

		PlayerState state = PLAYER_STATES.get(playerId);
		if (state == null || !state.active) {
			return;
		}

		// Removed here even if it does not match, so an attack on another block is never reused
		// later.
		AttackContext attack = LAST_ATTACKS.remove(playerId);
		boolean matchingAttack = attack != null && attack.position().equals(origin);
		// Without a matching attack the face falls back to class_2350.field_11036.
		class_2350 hitFace = matchingAttack ? attack.direction() : class_2350.field_11036;

		// Checks both the tool state seen at attack time and the tool held now.
		if (state.preventToolBreaking) {
			boolean toolAtBreakingPoint = matchingAttack && attack.toolAtBreakingPoint();
			if (toolAtBreakingPoint || shouldStopForTool(player)) {
				return;
			}
		}

		// Since && binds tighter than ||, this stops on a rules rejection, or when a correct tool
		// is required, the mode check on field_13974 is false and method_7305 rejects the block.
		if (!state.blockRules.allows(originalState)
			|| state.requireCorrectTool
				&& !player.field_13974.method_14268()
				&& !player.method_7305(originalState)) {
			return;
		}

		// The staircase flag comes from isTopHalfHit, and only when the attack matches this
		// origin.
		List<class_2338> selected = MiningSelector.select(
			world,
			origin,
			hitFace,
			player.method_5735(),
			state.shape,
			originalState,
			state.length,
			state.width,
			state.blockLimit,
			state.shaftLiquidPolicy,
			matchingAttack && attack.staircaseAscending(),
			state.blockGroups,
			state.blockRules,
			state.ignoreCropGrowthStage
		);

		ArrayDeque<class_2338> remaining = new ArrayDeque<>();
		for (class_2338 position : selected) {
			if (!position.equals(origin)) {
				remaining.addLast(position);
			}
		}

		if (remaining.isEmpty()) {
			return;
		}

		// Replaces any running job, so a new break restarts the area from its own origin.
		cancelJob(playerId);
		JOBS.addLast(new MiningJob(playerId, world.method_27983(), origin.method_10062(), remaining));
	}

	/**
	 * jobsToVisit is taken before the loop, so a job re-added at the tail is not visited twice in
	 * one tick.
	 */
	private static void processJobs(MinecraftServer server) {
		int jobsToVisit = JOBS.size();
		int globalAttempts = 0;
		while (jobsToVisit-- > 0 && globalAttempts < MAX_GLOBAL_ATTEMPTS_PER_TICK && !JOBS.isEmpty()) {
			MiningJob job = JOBS.removeFirst();
			class_3222 player = server.method_3760().method_14602(job.playerId());
			class_3218 world = server.method_3847(job.worldKey());
			PlayerState state = PLAYER_STATES.get(job.playerId());
			// Jobs that fail these checks are dropped, not re-added, including when the player has
			// changed world.
			if (player == null || world == null || state == null || !state.active
				|| player.method_51469() != world || job.positions().isEmpty()) {
				continue;
			}

			// Example: at 10 per second credit gains 0.5 per tick with a cap of 1, so a break
			// happens every second tick.
			state.breakCredit = Math.min(maximumCredit(state), state.breakCredit + state.blocksPerSecond / 20.0D);
			// Also limited by what is left of the tick's shared budget.
			int playerAttempts = Math.min((int) state.breakCredit, MAX_GLOBAL_ATTEMPTS_PER_TICK - globalAttempts);
			while (playerAttempts-- > 0 && !job.positions().isEmpty()) {
				if (state.preventToolBreaking && shouldStopForTool(player)) {
					// Abandons the rest of the job rather than pausing it.
					job.positions().clear();
					break;
				}

				class_2338 position = job.positions().removeFirst();
				// Credit and budget are spent even when tryBreakBlock rejects the position.
				state.breakCredit -= 1.0D;
				globalAttempts++;
				// Read before the break because applyAutomatedFoodExhaustion writes before plus
				// its own amount, which replaces whatever the break itself added.
				float exhaustionBefore = getFoodExhaustion(player);
				if (tryBreakBlock(
					player,
					world,
					position,
					job.origin(),
					state.dropAtOrigin,
					state.requireCorrectTool,
					state.blockRules
				)) {
					applyAutomatedFoodExhaustion(player, state, exhaustionBefore);
				}
			}

			// Unfinished jobs go to the tail, so players take turns.
			if (!job.positions().isEmpty()) {
				JOBS.addLast(job);
			}
		}

		processUseJobs(server);
	}

	/**
	 * Mirrors processJobs with useCredit and a separate budget, and also drops the job if batch
	 * use was turned off or the shape left VEIN.
	 */
	private static void processUseJobs(MinecraftServer server) {
		int jobsToVisit = USE_JOBS.size();
		int globalAttempts = 0;
		while (jobsToVisit-- > 0 && globalAttempts < MAX_GLOBAL_ATTEMPTS_PER_TICK && !USE_JOBS.isEmpty()) {
			BlockUseJob job = USE_JOBS.removeFirst();
			class_3222 player = server.method_3760().method_14602(job.playerId());
			class_3218 world = server.method_3847(job.worldKey());
			PlayerState state = PLAYER_STATES.get(job.playerId());
			if (player == null || world == null || state == null || !state.active
				|| !state.batchRightClickEnabled || state.shape != MiningShape.VEIN
				|| player.method_51469() != world || job.positions().isEmpty()) {
				continue;
			}

			state.useCredit = Math.min(maximumCredit(state), state.useCredit + state.blocksPerSecond / 20.0D);
			int playerAttempts = Math.min((int) state.useCredit, MAX_GLOBAL_ATTEMPTS_PER_TICK - globalAttempts);
			while (playerAttempts-- > 0 && !job.positions().isEmpty()) {
				class_2338 position = job.positions().removeFirst();
				state.useCredit -= 1.0D;
				globalAttempts++;

				// The world may have changed since selection, so each position is checked again
				// against the original state's group and the rules.
				class_2680 currentState = world.method_8320(position);
				if (!state.blockGroups.blocksMatch(
					job.originalState(),
					currentState,
					state.ignoreCropGrowthStage
				) || !state.blockRules.allows(currentState)) {
					continue;
				}

				// Rebuilds the hit point as the block's corner plus the clamped offset of the
				// original click.
				class_243 hitPosition = new class_243(
					position.method_10263() + job.hitOffsetX(),
					position.method_10264() + job.hitOffsetY(),
					position.method_10260() + job.hitOffsetZ()
				);
				class_3965 hit = new class_3965(hitPosition, job.side(), position, job.insideBlock());
				// Uses whatever stack is in that hand now, not the stack present when the batch
				// was queued.
				class_1799 stack = player.method_5998(job.hand());
				player.field_13974.method_14262(player, world, stack, job.hand(), hit);
			}

			if (!job.positions().isEmpty()) {
				USE_JOBS.addLast(job);
			}
		}
	}

	/**
	 * Returns false without breaking for air, for a negative value from method_26214, for a
	 * non-null method_8321 result, for a rules rejection, or for a failed tool check.
	 */
	private static boolean tryBreakBlock(
		class_3222 player,
		class_3218 world,
		class_2338 position,
		class_2338 origin,
		boolean dropAtOrigin,
		boolean requireCorrectTool,
		MiningBlockRules blockRules
	) {
		class_2680 state = world.method_8320(position);
		if (state.method_26215() || state.method_26214(world, position) < 0.0F
			|| world.method_8321(position) != null
			|| !blockRules.allows(state)
			|| requireCorrectTool
				&& !player.field_13974.method_14268()
				&& !player.method_7305(state)) {
			return false;
		}

		UUID playerId = player.method_5667();
		// Saved so that a nested call restores the outer redirect instead of clearing it.
		DropRedirect previousRedirect = DROP_REDIRECT.get();
		// Marks the player before the break so the after-break handler skips this block.
		PROCESSING_PLAYERS.add(playerId);
		try {
			if (dropAtOrigin) {
				DROP_REDIRECT.set(new DropRedirect(world, position.method_10062(), origin.method_10062()));
			}

			// The result decides whether automated food exhaustion is applied.
			return player.field_13974.method_14266(position);
		} finally {
			// Runs even when the break throws, so no redirect or processing mark leaks.
			if (previousRedirect == null) {
				DROP_REDIRECT.remove();
			} else {
				DROP_REDIRECT.set(previousRedirect);
			}

			PROCESSING_PLAYERS.remove(playerId);
		}
	}

	/**
	 * Moves only class_1542 entities whose block position equals the broken block, and only in the
	 * same world, to the point method_46558 gives for the origin.
	 */
	public static void redirectDropBeforeSpawn(class_1937 world, class_1297 entity) {
		DropRedirect redirect = DROP_REDIRECT.get();
		if (!(entity instanceof class_1542)
			|| redirect == null
			|| redirect.world() != world
			|| !entity.method_24515().equals(redirect.source())) {
			return;
		}

		class_243 destination = redirect.destination().method_46558();
		entity.method_5814(destination.field_1352, destination.field_1351, destination.field_1350);
	}

	/**
	 * Never stops while the mode check on field_13974 is true. Otherwise it stops once the held
	 * tool's two damage values differ by at most 1.
	 */
	private static boolean shouldStopForTool(class_3222 player) {
		if (player.field_13974.method_14268()) {
			return false;
		}

		class_1799 tool = player.method_6047();
		return tool.method_7963() && tool.method_7936() - tool.method_7919() <= 1;
	}

	/**
	 * Read through the mixin accessor.
	 */
	private static float getFoodExhaustion(class_3222 player) {
		return ((HungerManagerAccessor) player.method_7344()).ultraminer$getExhaustion();
	}

	private static void applyAutomatedFoodExhaustion(
		class_3222 player,
		PlayerState state,
		float exhaustionBefore
	) {
		// No automated exhaustion while the mode check on field_13974 is true.
		if (player.field_13974.method_14268()) {
			return;
		}

		// Example: with an amount of 1.0 and 3.2 before, the result is 3.205.
		float exhaustionAfter = Math.min(
			exhaustionBefore + VANILLA_BLOCK_EXHAUSTION * state.foodExhaustionAmount,
			MAX_HUNGER_EXHAUSTION
		);
		((HungerManagerAccessor) player.method_7344()).ultraminer$setExhaustion(exhaustionAfter);
	}

	/**
	 * Maps NaN and infinities to 0 before clamping, since clamping alone would not handle NaN.
	 */
	private static float sanitizeExhaustionAmount(float amount) {
		if (!Float.isFinite(amount)) {
			return 0.0F;
		}

		return Math.clamp(amount, MiningSettingsPayload.MIN_FOOD_EXHAUSTION_AMOUNT, MiningSettingsPayload.MAX_FOOD_EXHAUSTION_AMOUNT);
	}

	/**
	 * Recasts the player's view; the hit counts as top half when it lands at least 0.5 above the
	 * block's base, e.g. y 64.7 on a block at y 64 gives 0.7.
	 */
	private static boolean isTopHalfHit(class_3222 player, class_2338 attackedPosition) {
		class_239 hit = player.method_5745(player.method_55754(), 1.0F, false);
		if (!(hit instanceof class_3965 blockHit) || !blockHit.method_17777().equals(attackedPosition)) {
			return false;
		}

		return blockHit.method_17784().field_1351 - attackedPosition.method_10264() >= 0.5D;
	}

	private static void clearPlayer(UUID playerId) {
		PLAYER_STATES.remove(playerId);
		LAST_ATTACKS.remove(playerId);
		PROCESSING_PLAYERS.remove(playerId);
		JOBS.removeIf(job -> job.playerId().equals(playerId));
		USE_JOBS.removeIf(job -> job.playerId().equals(playerId));
	}

	/**
	 * New players start with the defaults declared in PlayerState.
	 */
	private static PlayerState stateFor(class_3222 player) {
		return PLAYER_STATES.computeIfAbsent(player.method_5667(), ignored -> new PlayerState());
	}

	private static void sendSettings(class_3222 player) {
		PlayerState state = stateFor(player);
		// Skipped when the client cannot receive the payload.
		if (ServerPlayNetworking.canSend(player, MiningSettingsPayload.ID)) {
			ServerPlayNetworking.send(player, new MiningSettingsPayload(
				state.blockLimit,
				state.blocksPerSecond,
				state.foodExhaustionAmount,
				state.preventToolBreaking,
				state.requireCorrectTool,
				state.dropAtOrigin,
				state.batchRightClickEnabled,
				state.ignoreCropGrowthStage,
				state.shaftLiquidPolicy,
				state.blockGroups.enabled(),
				state.blockGroups.toNetworkJson(),
				state.blockRules.toNetworkJson()
			));
		}
	}

	private static void cancelJob(UUID playerId) {
		JOBS.removeIf(job -> job.playerId().equals(playerId));
	}

	private static void cancelUseJob(UUID playerId) {
		USE_JOBS.removeIf(job -> job.playerId().equals(playerId));
	}

	/**
	 * Never below 1, so even slow speeds can save up one whole attempt: 10 per second gives 1, 160
	 * gives 8.
	 */
	private static double maximumCredit(PlayerState state) {
		return Math.max(1.0D, state.blocksPerSecond / 20.0D);
	}

	public record PlayerSettings(
		int blockLimit,
		int blocksPerSecond,
		float foodExhaustionAmount,
		boolean preventToolBreaking,
		boolean requireCorrectTool,
		boolean dropAtOrigin,
		boolean batchRightClickEnabled,
		boolean ignoreCropGrowthStage,
		ShaftLiquidPolicy shaftLiquidPolicy
	) {
	}

	/**
	 * Credits are fractional and carry the leftover from tick to tick.
	 */
	private static final class PlayerState {
		private boolean active;
		private MiningShape shape = MiningShape.VEIN;
		private int length = MiningSelector.DEFAULT_LENGTH;
		private int width = MiningSelector.DEFAULT_WIDTH;
		private int blockLimit = MiningSelector.DEFAULT_BLOCK_LIMIT;
		private int blocksPerSecond = DEFAULT_BLOCKS_PER_SECOND;
		private float foodExhaustionAmount = MiningSettingsPayload.DEFAULT_FOOD_EXHAUSTION_AMOUNT;
		private boolean preventToolBreaking = true;
		private boolean requireCorrectTool = true;
		private boolean dropAtOrigin = false;
		private boolean batchRightClickEnabled = true;
		private boolean ignoreCropGrowthStage = true;
		private ShaftLiquidPolicy shaftLiquidPolicy = ShaftLiquidPolicy.DEFAULT;
		private MiningBlockGroups blockGroups = MiningBlockGroups.DISABLED;
		private MiningBlockRules blockRules = MiningBlockRules.EMPTY;
		private double breakCredit;
		private double useCredit;
	}

	/**
	 * staircaseAscending holds isTopHalfHit's result.
	 */
	private record AttackContext(
		class_2338 position,
		class_2350 direction,
		boolean toolAtBreakingPoint,
		boolean staircaseAscending
	) {
	}

	/**
	 * positions is drained in place as the job runs.
	 */
	private record MiningJob(UUID playerId, class_5321<class_1937> worldKey, class_2338 origin, ArrayDeque<class_2338> positions) {
	}

	private record BlockUseJob(
		UUID playerId,
		class_5321<class_1937> worldKey,
		class_2680 originalState,
		class_1268 hand,
		class_2350 side,
		float hitOffsetX,
		float hitOffsetY,
		float hitOffsetZ,
		boolean insideBlock,
		ArrayDeque<class_2338> positions
	) {
	}

	/**
	 * source is the broken block and destination is the job's origin.
	 */
	private record DropRedirect(class_3218 world, class_2338 source, class_2338 destination) {
	}
}

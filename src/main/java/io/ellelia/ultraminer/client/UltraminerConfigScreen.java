/*
 * Holds an editable copy of the client mining settings, read from the UltraminerClient getters in
 * the constructor, and shows one category of them at a time beside a sidebar of category buttons.
 * method_25426 works out a layout that adapts to width, builds only the current category's
 * controls, and records each row's label and tooltip position for method_25394 to draw. Toggle
 * buttons change the copied fields and relabel themselves at once. Typed text is copied into the
 * *Text strings by captureVisibleFields before a rebuild, a category switch or a save. Nothing
 * reaches UltraminerClient until saveAndClose parses the text and calls applySettings.
 */
package io.ellelia.ultraminer.client;

import io.ellelia.ultraminer.MiningBlockGroups;
import io.ellelia.ultraminer.MiningBlockRules;
import io.ellelia.ultraminer.MiningSelector;
import io.ellelia.ultraminer.MiningSettingsPayload;
import io.ellelia.ultraminer.ShaftLiquidPolicy;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public final class UltraminerConfigScreen extends class_437 {
    /**
     * Upper bound on the width of the centred content column. Narrower windows shrink the column
     * in method_25426, but never below 340.
     */
    private static final int MAX_CONTENT_WIDTH = 900;
    /**
     * Header and footer heights are only used for painting in method_25394. Footer button
     * placement uses its own offset of 31.
     */
    private static final int HEADER_HEIGHT = 48;
    private static final int FOOTER_HEIGHT = 42;
    private static final int CONTROL_HEIGHT = 20;
    private static final int TOOLTIP_WIDTH = 300;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int MUTED_COLOR = 0xFFAAAAAA;

    /**
     * Screen handed to method_1507 by method_25419, for both save and cancel.
     */
    private final class_437 parent;
    /**
     * Both lists are cleared and refilled on every method_25426 pass. They hold only the rows of
     * the category being shown.
     */
    private final List<LabelRow> labels = new ArrayList<>();
    private final List<TooltipRow> tooltipRows = new ArrayList<>();

    /**
     * Kept across rebuilds because it is a field. It starts on MINING each time the screen is
     * constructed.
     */
    private Category category = Category.MINING;
    /**
     * Numeric values are kept as raw text so that partial input survives category switches. They
     * are only parsed in saveAndClose.
     */
    private String blockLimitText;
    private String speedText;
    private String foodExhaustionText;
    private boolean preventToolBreaking;
    private boolean requireCorrectTool;
    private boolean dropAtOrigin;
    private boolean batchRightClickEnabled;
    private boolean ignoreCropGrowthStage;
    private ShaftLiquidPolicy shaftLiquidPolicy;
    private boolean outlinesThroughBlocks;
    private MiningBlockGroups blockGroups;
    private MiningBlockRules blockRules;

    /**
     * Null whenever their category is not being shown. captureVisibleFields relies on this to skip
     * them.
     */
    private class_342 blockLimitField;
    private class_342 speedField;
    private class_342 foodExhaustionField;

    /**
     * Layout values computed in method_25426 and read by rowY, controlY and the drawing code.
     */
    private int contentLeft;
    private int contentRight;
    private int sidebarWidth;
    private int panelLeft;
    private int panelRight;
    private int rowsTop;
    private int rowHeight;
    private int controlLeft;
    private int controlWidth;
    /**
     * True when the panel is too narrow for label and control side by side. The control then sits
     * under its label in a taller row.
     */
    private boolean stackedRows;

    /**
     * Snapshots every current client setting so that cancelling leaves UltraminerClient untouched.
     */
    public UltraminerConfigScreen(class_437 parent) {
        super(class_2561.method_43471("config.ultraminer.title"));
        this.parent = parent;
        this.blockLimitText = Integer.toString(UltraminerClient.getBlockLimit());
        this.speedText = Integer.toString(UltraminerClient.getBlocksPerSecond());
        this.foodExhaustionText = Float.toString(UltraminerClient.getFoodExhaustionAmount());
        this.preventToolBreaking = UltraminerClient.getPreventToolBreaking();
        this.requireCorrectTool = UltraminerClient.getRequireCorrectTool();
        this.dropAtOrigin = UltraminerClient.getDropAtOrigin();
        this.batchRightClickEnabled = UltraminerClient.getBatchRightClickEnabled();
        this.ignoreCropGrowthStage = UltraminerClient.getIgnoreCropGrowthStage();
        this.shaftLiquidPolicy = UltraminerClient.getShaftLiquidPolicy();
        this.outlinesThroughBlocks = UltraminerClient.getOutlinesThroughBlocks();
        this.blockGroups = UltraminerClient.getBlockGroups();
        this.blockRules = UltraminerClient.getBlockRules();
    }

    @Override
    protected void method_25426() {
        // Typed text is saved first because the field references are nulled just below and
        // recreated.
        captureVisibleFields();
        method_37067();
        labels.clear();
        tooltipRows.clear();
        blockLimitField = null;
        speedField = null;
        foodExhaustionField = null;

        // Example with field_22789 = 1000: contentWidth = min(900, 976) = 900, contentLeft = 50,
        // sidebarWidth = clamp(180) = 170, panelLeft = 238, panelWidth = 712, so rows are side by
        // side with controlWidth 356 at x 594. With 400: contentWidth 376, sidebar 112, panelWidth
        // 246, so rows stack.
        int contentWidth = Math.min(MAX_CONTENT_WIDTH, Math.max(340, field_22789 - 24));
        contentLeft = field_22789 / 2 - contentWidth / 2;
        contentRight = contentLeft + contentWidth;
        sidebarWidth = Math.clamp(contentWidth / 5, 112, 170);
        panelLeft = contentLeft + sidebarWidth + 18;
        panelRight = contentRight;

        int panelWidth = panelRight - panelLeft;
        stackedRows = panelWidth < 470;
        rowHeight = stackedRows ? 48 : 34;
        controlWidth = stackedRows ? panelWidth : Math.max(180, panelWidth / 2);
        controlLeft = stackedRows ? panelLeft : panelRight - controlWidth;
        // SAFETY rows start 34 lower to clear the banner that method_25394 paints between y 97 and
        // 125.
        rowsTop = 103 + (category == Category.SAFETY ? 34 : 0);

        int navY = 66;
        // Sidebar buttons follow enum order, starting at y 66 and spaced 31 apart. Each lambda
        // captures its own Category value.
        for (Category value : Category.values()) {
            class_4185 button = class_4185.method_46430(class_2561.method_43471(value.translationKey),
                    ignored -> switchCategory(value))
                    .method_46434(contentLeft, navY, sidebarWidth, 24)
                    .method_46431();
            // Only the active category's button gets false here.
            button.field_22763 = value != category;
            method_37063(button);
            navY += 31;
        }

        // Exactly one builder runs, so only that category's controls and rows exist after this
        // pass.
        switch (category) {
            case MINING -> buildMiningControls();
            case SAFETY -> buildSafetyControls();
            case BLOCKS -> buildBlockControls();
            case SHAPES -> buildShapeControls();
        }

        int footerY = field_22790 - 31;
        // The two footer buttons split the content width, leaving a 6 pixel gap between them.
        int footerButtonWidth = (contentWidth - 6) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("config.ultraminer.save"),
                        button -> saveAndClose())
                .method_46434(contentLeft, footerY, footerButtonWidth, CONTROL_HEIGHT)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"),
                        button -> method_25419())
                .method_46434(contentLeft + footerButtonWidth + 6, footerY, footerButtonWidth, CONTROL_HEIGHT)
                .method_46431());

        // blockLimitField is non-null only on the MINING category, so other categories skip this
        // call.
        if (blockLimitField != null) {
            method_48265(blockLimitField);
        }
    }

    /**
     * Each row uses the same index for its control (controlY) and its label and tooltip (rowY),
     * which keeps them aligned in both layouts.
     */
    private void buildMiningControls() {
        blockLimitField = integerField(0, blockLimitText,
                class_2561.method_43469("config.ultraminer.block_limit",
                        MiningSelector.MIN_BLOCK_LIMIT, MiningSelector.MAX_BLOCK_LIMIT));
        addRow(0, class_2561.method_43469("config.ultraminer.block_limit",
                MiningSelector.MIN_BLOCK_LIMIT, MiningSelector.MAX_BLOCK_LIMIT),
                class_2561.method_43471("config.ultraminer.block_limit.description"));

        speedField = integerField(1, speedText,
                class_2561.method_43469("config.ultraminer.blocks_per_second",
                        MiningSettingsPayload.MIN_BLOCKS_PER_SECOND, MiningSettingsPayload.MAX_BLOCKS_PER_SECOND));
        addRow(1, class_2561.method_43469("config.ultraminer.blocks_per_second",
                MiningSettingsPayload.MIN_BLOCKS_PER_SECOND, MiningSettingsPayload.MAX_BLOCKS_PER_SECOND),
                class_2561.method_43471("config.ultraminer.blocks_per_second.description"));

        // Built directly rather than through integerField because it must accept a decimal point.
        // The filter allows "", "1.", ".5" and "0.25" and rejects "-1" and "1e3".
        foodExhaustionField = new class_342(field_22793, controlLeft, controlY(2), controlWidth, CONTROL_HEIGHT,
                class_2561.method_43469("config.ultraminer.food_exhaustion_amount",
                        MiningSettingsPayload.MIN_FOOD_EXHAUSTION_AMOUNT, MiningSettingsPayload.MAX_FOOD_EXHAUSTION_AMOUNT));
        foodExhaustionField.method_1880(5);
        foodExhaustionField.method_1890(text -> text.isEmpty() || text.matches("\\d*(\\.\\d*)?"));
        foodExhaustionField.method_1852(foodExhaustionText);
        method_37063(foodExhaustionField);
        addRow(2, class_2561.method_43469("config.ultraminer.food_exhaustion_amount",
                MiningSettingsPayload.MIN_FOOD_EXHAUSTION_AMOUNT, MiningSettingsPayload.MAX_FOOD_EXHAUSTION_AMOUNT),
                class_2561.method_43471("config.ultraminer.food_exhaustion_amount.description"));

        // The button relabels itself on click because the screen is not rebuilt when a toggle
        // changes.
        method_37063(class_4185.method_46430(dropLocationText(), button -> {
                    dropAtOrigin = !dropAtOrigin;
                    button.method_25355(dropLocationText());
                })
                .method_46434(controlLeft, controlY(3), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(3, class_2561.method_43471("config.ultraminer.drop_location"),
                class_2561.method_43471("config.ultraminer.drop_location.description"));
    }

    private void buildSafetyControls() {
        method_37063(class_4185.method_46430(onOffText(preventToolBreaking), button -> {
                    preventToolBreaking = !preventToolBreaking;
                    button.method_25355(onOffText(preventToolBreaking));
                })
                .method_46434(controlLeft, controlY(0), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(0, class_2561.method_43471("config.ultraminer.prevent_tool_breaking"),
                class_2561.method_43471("config.ultraminer.prevent_tool_breaking.description"));

        method_37063(class_4185.method_46430(onOffText(requireCorrectTool), button -> {
                    requireCorrectTool = !requireCorrectTool;
                    button.method_25355(onOffText(requireCorrectTool));
                })
                .method_46434(controlLeft, controlY(1), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(1, class_2561.method_43471("config.ultraminer.require_correct_tool"),
                class_2561.method_43471("config.ultraminer.require_correct_tool.description"));
    }

    private void buildBlockControls() {
        // The rules value is replaced with the result of withWhitelistEnabled. It is not changed
        // in place here.
        method_37063(class_4185.method_46430(onOffText(blockRules.whitelistEnabled()), button -> {
                    blockRules = blockRules.withWhitelistEnabled(!blockRules.whitelistEnabled());
                    button.method_25355(onOffText(blockRules.whitelistEnabled()));
                })
                .method_46434(controlLeft, controlY(0), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(0, class_2561.method_43471("config.ultraminer.whitelist_filtering"),
                class_2561.method_43471("config.ultraminer.whitelist_filtering.description"));

        // Opens the rules screen with this screen and the pending rules, not the saved ones. If
        // field_22787 is null the click does nothing.
        method_37063(class_4185.method_46430(class_2561.method_43471("config.ultraminer.manage_rules.button"), button -> {
                    if (field_22787 != null) {
                        field_22787.method_1507(new UltraminerBlockRulesScreen(this, blockRules));
                    }
                })
                .method_46434(controlLeft, controlY(1), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(1, class_2561.method_43471("config.ultraminer.manage_rules"),
                class_2561.method_43471("config.ultraminer.manage_rules.description"));

        // Same replace-and-relabel pattern as the whitelist toggle, applied to blockGroups.
        method_37063(class_4185.method_46430(onOffText(blockGroups.enabled()), button -> {
                    blockGroups = blockGroups.withEnabled(!blockGroups.enabled());
                    button.method_25355(onOffText(blockGroups.enabled()));
                })
                .method_46434(controlLeft, controlY(2), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(2, class_2561.method_43471("config.ultraminer.group_mining"),
                class_2561.method_43471("config.ultraminer.group_mining.description"));

        // Passes the pending groups and this screen to UltraminerGroupManagerScreen.
        method_37063(class_4185.method_46430(class_2561.method_43471("config.ultraminer.manage_groups.button"), button -> {
                    if (field_22787 != null) {
                        field_22787.method_1507(new UltraminerGroupManagerScreen(this, blockGroups));
                    }
                })
                .method_46434(controlLeft, controlY(3), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(3, class_2561.method_43471("config.ultraminer.manage_groups"),
                class_2561.method_43471("config.ultraminer.manage_groups.description"));

        method_37063(class_4185.method_46430(onOffText(batchRightClickEnabled), button -> {
                    batchRightClickEnabled = !batchRightClickEnabled;
                    button.method_25355(onOffText(batchRightClickEnabled));
                })
                .method_46434(controlLeft, controlY(4), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(4, class_2561.method_43471("config.ultraminer.batch_right_click"),
                class_2561.method_43471("config.ultraminer.batch_right_click.description"));

        method_37063(class_4185.method_46430(onOffText(ignoreCropGrowthStage), button -> {
                    ignoreCropGrowthStage = !ignoreCropGrowthStage;
                    button.method_25355(onOffText(ignoreCropGrowthStage));
                })
                .method_46434(controlLeft, controlY(5), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(5, class_2561.method_43471("config.ultraminer.ignore_crop_growth_stage"),
                class_2561.method_43471("config.ultraminer.ignore_crop_growth_stage.description"));
    }

    private void buildShapeControls() {
        method_37063(class_4185.method_46430(shaftLiquidPolicyText(), button -> {
                    // Each click moves to whatever next() returns, so repeated clicks step through
                    // the policies.
                    shaftLiquidPolicy = shaftLiquidPolicy.next();
                    button.method_25355(shaftLiquidPolicyText());
                })
                .method_46434(controlLeft, controlY(0), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(0, class_2561.method_43471("config.ultraminer.shaft_liquids"),
                class_2561.method_43471("config.ultraminer.shaft_liquids.description"));

        method_37063(class_4185.method_46430(onOffText(outlinesThroughBlocks), button -> {
                    outlinesThroughBlocks = !outlinesThroughBlocks;
                    button.method_25355(onOffText(outlinesThroughBlocks));
                })
                .method_46434(controlLeft, controlY(1), controlWidth, CONTROL_HEIGHT)
                .method_46431());
        addRow(1, class_2561.method_43471("config.ultraminer.outlines_through_blocks"),
                class_2561.method_43471("config.ultraminer.outlines_through_blocks.description"));
    }

    /**
     * Builds a field placed at the row's control position and accepting only digits or empty text.
     * A minus sign is rejected, so negative values cannot be typed. The field is registered
     * through method_37063 before it is returned.
     */
    private class_342 integerField(int row, String value, class_2561 narration) {
        class_342 field = new class_342(field_22793, controlLeft, controlY(row), controlWidth, CONTROL_HEIGHT, narration);
        field.method_1880(4);
        field.method_1890(text -> text.isEmpty() || text.chars().allMatch(Character::isDigit));
        field.method_1852(value);
        method_37063(field);
        return field;
    }

    /**
     * Records one label for drawing and one hover band for the tooltip, both at the row's top y.
     */
    private void addRow(int row, class_2561 label, class_2561 description) {
        int y = rowY(row);
        labels.add(new LabelRow(y, label));
        tooltipRows.add(new TooltipRow(y, label, description));
    }

    /**
     * Example in the side-by-side layout: row 2 on MINING is 103 + 2 × 34 = 171.
     */
    private int rowY(int row) {
        return rowsTop + row * rowHeight;
    }

    /**
     * In the stacked layout the control drops 17 pixels below its label. Example: row 1 label at
     * 151, control at 168.
     */
    private int controlY(int row) {
        return rowY(row) + (stackedRows ? 17 : 0);
    }

    /**
     * Clicking the active category is a no-op. Otherwise typed text is saved before the switch and
     * method_41843 is called.
     */
    private void switchCategory(Category next) {
        if (category != next) {
            captureVisibleFields();
            category = next;
            method_41843();
        }
    }

    /**
     * Copies text only from fields that exist in the current category. Saved text for the other
     * categories is left as it was.
     */
    private void captureVisibleFields() {
        if (blockLimitField != null) {
            blockLimitText = blockLimitField.method_1882();
        }
        if (speedField != null) {
            speedText = speedField.method_1882();
        }
        if (foodExhaustionField != null) {
            foodExhaustionText = foodExhaustionField.method_1882();
        }
    }

    private class_2561 onOffText(boolean enabled) {
        return class_2561.method_43471(enabled ? "options.on" : "options.off");
    }

    private class_2561 dropLocationText() {
        return class_2561.method_43471(dropAtOrigin
                ? "config.ultraminer.drop_location.origin"
                : "config.ultraminer.drop_location.each_block");
    }

    private class_2561 shaftLiquidPolicyText() {
        return class_2561.method_43471(shaftLiquidPolicy.translationKey());
    }

    /**
     * Reads the visible fields once more so the latest typing is saved even without a category
     * switch.
     */
    private void saveAndClose() {
        captureVisibleFields();
        // Text that fails to parse keeps the current client value. For example, an empty block
        // limit or a food amount of "." leaves that setting unchanged.
        UltraminerClient.applySettings(
                parseIntegerOr(blockLimitText, UltraminerClient.getBlockLimit()),
                parseIntegerOr(speedText, UltraminerClient.getBlocksPerSecond()),
                parseFloatOr(foodExhaustionText, UltraminerClient.getFoodExhaustionAmount()),
                preventToolBreaking,
                requireCorrectTool,
                dropAtOrigin,
                batchRightClickEnabled,
                ignoreCropGrowthStage,
                shaftLiquidPolicy,
                outlinesThroughBlocks,
                blockGroups,
                blockRules
        );
        method_25419();
    }

    /**
     * Converts "" or any other unparseable text into the fallback instead of throwing.
     */
    private int parseIntegerOr(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Float.parseFloat accepts "1." and ".5" but throws on ".", which then yields the fallback.
     */
    private float parseFloatOr(String text, float fallback) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    @Override
    public void method_25419() {
        // When field_22787 is null nothing happens and this screen stays in place.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // The backdrop, header and footer bands and their divider lines are painted before the
        // super call. The title, category text, labels and tooltip are drawn after it.
        context.method_25294(0, 0, field_22789, field_22790, 0xD0101010);
        context.method_25294(0, 0, field_22789, HEADER_HEIGHT, 0xED101216);
        context.method_51738(0, field_22789, HEADER_HEIGHT - 1, 0xFF60646C);
        context.method_25294(0, field_22790 - FOOTER_HEIGHT, field_22789, field_22790, 0xED101216);
        context.method_51738(0, field_22789, field_22790 - FOOTER_HEIGHT, 0xFF60646C);
        // Vertical divider 8 pixels right of the sidebar, inside the 18 pixel gap before
        // panelLeft.
        context.method_51742(contentLeft + sidebarWidth + 8, HEADER_HEIGHT + 8, field_22790 - FOOTER_HEIGHT - 8, 0xFF60646C);

        super.method_25394(context, mouseX, mouseY, deltaTicks);
        context.method_27534(this.field_22793, this.field_22785, field_22789 / 2, 19, TEXT_COLOR);

        context.method_27535(this.field_22793, class_2561.method_43471(category.translationKey), panelLeft, 64, TEXT_COLOR);
        context.method_27535(this.field_22793, class_2561.method_43471(category.descriptionKey), panelLeft, 79, MUTED_COLOR);
        // The SAFETY banner spans y 97 to 125. Its rows begin at 137 (103 + 34), below it.
        if (category == Category.SAFETY) {
            context.method_25294(panelLeft, 97, panelRight, 125, 0x70345F7A);
            context.method_65179(this.field_22793, class_2561.method_43471("config.ultraminer.hold_to_continue.description"),
                    panelLeft + 7, 105, panelRight - panelLeft - 14, TEXT_COLOR);
        }

        for (LabelRow row : labels) {
            context.method_27535(this.field_22793, row.label, panelLeft, row.y, TEXT_COLOR);
        }

        // Called last so the tooltip is drawn after everything else on the screen.
        drawHoveredTooltip(context, mouseX, mouseY);
    }

    /**
     * Hit testing only considers the panel column. Each row's band is rowHeight tall from its y,
     * so in the stacked layout it covers both the label and the control. Example: side-by-side row
     * 0 covers y 103 to 136. The first matching row wins.
     */
    private void drawHoveredTooltip(class_332 context, int mouseX, int mouseY) {
        if (mouseX < panelLeft || mouseX >= panelRight) {
            return;
        }

        for (TooltipRow row : tooltipRows) {
            if (mouseY >= row.y && mouseY < row.y + rowHeight) {
                // Joins the styled title and description with a newline, then wraps the result to
                // TOOLTIP_WIDTH with method_1728 before drawing at the cursor.
                class_2561 content = class_2561.method_43473()
                        .method_10852(row.title.method_27661().method_27695(class_124.field_1068, class_124.field_1067))
                        .method_27693("\n")
                        .method_10852(row.description.method_27661().method_27692(class_124.field_1080));
                List<class_5481> lines = this.field_22793.method_1728(content, TOOLTIP_WIDTH);
                context.method_51447(this.field_22793, lines, mouseX, mouseY);
                return;
            }
        }
    }

    /**
     * Null becomes DISABLED, so buildBlockControls can call enabled() on it without a null check.
     */
    void setBlockGroups(MiningBlockGroups updatedGroups) {
        blockGroups = updatedGroups == null ? MiningBlockGroups.DISABLED : updatedGroups;
    }

    /**
     * Null becomes EMPTY so that whitelistEnabled() and withWhitelistEnabled always have a value
     * to work on.
     */
    void setBlockRules(MiningBlockRules updatedRules) {
        blockRules = updatedRules == null ? MiningBlockRules.EMPTY : updatedRules;
    }

    @Environment(EnvType.CLIENT)
    private enum Category {
        MINING("config.ultraminer.category.mining", "config.ultraminer.category.mining.description"),
        SAFETY("config.ultraminer.category.safety", "config.ultraminer.category.safety.description"),
        BLOCKS("config.ultraminer.category.blocks", "config.ultraminer.category.blocks.description"),
        SHAPES("config.ultraminer.category.shapes", "config.ultraminer.category.shapes.description");

        private final String translationKey;
        private final String descriptionKey;

        Category(String translationKey, String descriptionKey) {
            this.translationKey = translationKey;
            this.descriptionKey = descriptionKey;
        }
    }

    @Environment(EnvType.CLIENT)
    private record LabelRow(int y, class_2561 label) {
    }

    @Environment(EnvType.CLIENT)
    private record TooltipRow(int y, class_2561 title, class_2561 description) {
    }
}

/*
 * Lets the player edit mining block groups as a scrollable grid of cards, each with a name field,
 * one row per block id with a remove button, and add-block and delete-group buttons. The
 * constructor copies the given MiningBlockGroups into MutableGroup objects, which are the working
 * state until saved. method_25426 computes the content rectangle, and buildCards lays out cards
 * and widgets in content coordinates, recording each widget's content Y so updateWidgetPositions
 * can shift it by scrollOffset. Structural edits save at once, name typing saves after a ten-tick
 * debounce in method_25393, and method_25419 saves before returning to the parent.
 */
package io.ellelia.ultraminer.client;

import io.ellelia.ultraminer.MiningBlockGroups;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class UltraminerGroupManagerScreen extends class_437 {
  /**
   * Height of the top band holding the title, back button and add-group button; the scrollable
   * area starts 4 pixels below it.
   */
  private static final int HEADER_BOTTOM = 48;
  private static final int CONTENT_BOTTOM_MARGIN = 12;
  private static final int CARD_GAP = 10;
  private static final int CARD_PADDING = 8;
  /**
   * Vertical step per block row; drawn row backgrounds are 2 pixels shorter, which leaves a gap
   * between rows.
   */
  private static final int BLOCK_ROW_HEIGHT = 24;
  private static final int CARD_BUTTON_HEIGHT = 20;
  private static final int MIN_CARD_WIDTH = 250;
  private static final int MAX_CARD_WIDTH = 360;
  /**
   * Colors are packed ARGB, with alpha in the top byte.
   */
  private static final int CARD_BACKGROUND = 0xD8242830;
  private static final int CARD_BORDER = 0xFF4F8FC9;
  private static final int BLOCK_ROW_BACKGROUND = 0xA0181B20;
  private static final int TEXT_COLOR = 0xFFFFFFFF;
  private static final int MUTED_TEXT_COLOR = 0xFFAAAAAA;

  /**
   * Receives every saved MiningBlockGroups and is shown again when this screen closes.
   */
  private final UltraminerConfigScreen parent;
  /**
   * Read once from the incoming groups and written back unchanged on every save.
   */
  private final boolean enabled;
  /**
   * A group's position in this list is the groupIndex captured by card button callbacks and stored
   * in CardLayout, so removing a group shifts the index of every later group.
   */
  private final List<MutableGroup> groups = new ArrayList<>();
  private final List<CardLayout> cards = new ArrayList<>();
  private final List<PlacedWidget> placedWidgets = new ArrayList<>();

  /**
   * Content bounds are screen coordinates; contentHeight is the full grid height in content
   * coordinates, which may exceed the visible area.
   */
  private int contentLeft;
  private int contentRight;
  private int contentTop;
  private int contentBottom;
  private int contentHeight;
  /**
   * Pixels scrolled past the top of the content, kept between 0 and maxScroll().
   */
  private double scrollOffset;
  /**
   * Debounce state for name edits: while groupsDirty is set, saveCountdown counts ticks down to
   * the next save.
   */
  private boolean groupsDirty;
  private int saveCountdown;

  public UltraminerGroupManagerScreen(
      UltraminerConfigScreen parent, MiningBlockGroups blockGroups) {
    super(class_2561.method_43471("config.ultraminer.groups.title"));
    this.parent = parent;
    // A null argument is treated as MiningBlockGroups.DISABLED, so the editor starts with that
    // value's enabled flag and groups.
    MiningBlockGroups safeGroups =
        blockGroups == null ? MiningBlockGroups.DISABLED : blockGroups;
    this.enabled = safeGroups.enabled();
    for (MiningBlockGroups.Group group : safeGroups.groups()) {
      // The block ids are copied into a new ArrayList so adding and removing blocks changes this
      // copy, not the list inside the incoming group.
      groups.add(new MutableGroup(group.name(), new ArrayList<>(group.blockIds())));
    }
  }

  @Override
  protected void method_25426() {
    method_37067();
    // Layout lists are rebuilt from scratch on every run, so stale cards and widget positions do
    // not pile up.
    cards.clear();
    placedWidgets.clear();

    // Centers a content column at most 900 pixels wide with at least 12 pixels of margin; for
    // example, width 1280 gives contentLeft 640 - 450 = 190 and contentRight 1090.
    contentLeft = Math.max(12, this.field_22789 / 2 - Math.min(900, this.field_22789 - 24) / 2);
    contentRight = this.field_22789 - contentLeft;
    contentTop = HEADER_BOTTOM + 4;
    contentBottom = this.field_22790 - CONTENT_BOTTOM_MARGIN;

    this.method_37063(
        class_4185.method_46430(
                class_2561.method_43471("gui.back"),
                button -> this.method_25419())
            .method_46434(contentLeft, 14, 70, CARD_BUTTON_HEIGHT)
            .method_46431());

    class_4185 addGroupButton =
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("+"), button -> addGroup())
                .method_46434(contentRight - 26, 14, 26, CARD_BUTTON_HEIGHT)
                .method_46431());
    addGroupButton.method_47400(class_7919.method_47407(class_2561.method_43471("config.ultraminer.groups.add_group")));
    // The add-group button is active only while the group count is below MAX_GROUPS.
    addGroupButton.field_22763 = groups.size() < MiningBlockGroups.MAX_GROUPS;

    // buildCards must set contentHeight before clampScroll can bound scrollOffset, and only then
    // can the widgets be moved to their scrolled positions.
    buildCards();
    clampScroll();
    updateWidgetPositions();
  }

  private void buildCards() {
    // Example: availableWidth 830 gives 840 / 260 = 3 columns and cardWidth min(360, max(250, 810
    // / 3)) = 270, so the grid fills the whole width.
    int availableWidth = Math.max(MIN_CARD_WIDTH, contentRight - contentLeft);
    // Counts how many minimum-width cards plus gaps fit, kept between 1 and 3 columns.
    int columns = Math.max(1, Math.min(3, (availableWidth + CARD_GAP) / (MIN_CARD_WIDTH + CARD_GAP)));
    int cardWidth =
        Math.min(
            MAX_CARD_WIDTH,
            Math.max(MIN_CARD_WIDTH, (availableWidth - CARD_GAP * (columns - 1)) / columns));
    int gridWidth = cardWidth * columns + CARD_GAP * (columns - 1);
    // Centers the grid when cards hit MAX_CARD_WIDTH; for example, availableWidth 400 gives 1
    // column, cardWidth 360 and an offset of 20.
    int gridLeft = contentLeft + Math.max(0, (availableWidth - gridWidth) / 2);

    int nextY = 0;
    for (int rowStart = 0; rowStart < groups.size(); rowStart += columns) {
      int rowEnd = Math.min(groups.size(), rowStart + columns);
      int rowHeight = 0;
      // Every card in a row gets the row's tallest height, so the bottom buttons line up across
      // the row.
      for (int index = rowStart; index < rowEnd; index++) {
        rowHeight = Math.max(rowHeight, cardHeight(groups.get(index)));
      }

      for (int index = rowStart; index < rowEnd; index++) {
        int column = index - rowStart;
        createCard(
            index,
            gridLeft + column * (cardWidth + CARD_GAP),
            nextY,
            cardWidth,
            rowHeight);
      }
      nextY += rowHeight + CARD_GAP;
    }
    // Drops the trailing gap after the last row; with no groups, nextY stays 0 and the height is
    // clamped to 0.
    contentHeight = Math.max(0, nextY - CARD_GAP);
  }

  /**
   * Records the card's layout and adds its widgets, all placed at content-relative Y values; x is
   * already a screen coordinate because the grid never scrolls sideways.
   */
  private void createCard(int groupIndex, int x, int y, int cardWidth, int cardHeight) {
    MutableGroup group = groups.get(groupIndex);
    cards.add(new CardLayout(groupIndex, x, y, cardWidth, cardHeight));

    // The widget Y of 0 is a placeholder; updateWidgetPositions sets the real screen Y from the
    // recorded content Y.
    class_342 nameField =
        new class_342(
            this.field_22793,
            x + CARD_PADDING,
            0,
            cardWidth - CARD_PADDING * 2,
            CARD_BUTTON_HEIGHT,
            class_2561.method_43471("config.ultraminer.groups.group_name"));
    nameField.method_1880(MiningBlockGroups.MAX_GROUP_NAME_LENGTH);
    nameField.method_1852(group.name);
    nameField.method_1863(
        value -> {
          // Each keystroke only updates the name in memory and restarts the save countdown.
          group.name = value;
          markGroupsDirty();
        });
    addPlacedWidget(nameField, y + CARD_PADDING);

    // Block rows begin 34 pixels below the card top, the same offset drawCards uses for the row
    // backgrounds.
    int rowY = y + CARD_PADDING + BLOCK_ROW_HEIGHT + 2;
    for (int blockIndex = 0; blockIndex < group.blockIds.size(); blockIndex++) {
      // A per-iteration copy is needed because the lambda cannot capture the changing loop
      // variable. The captured indices stay correct only until the groups change, which
      // removeBlock's bounds checks guard.
      int capturedBlockIndex = blockIndex;
      class_4185 removeButton =
          class_4185.method_46430(
                  class_2561.method_43470("×"),
                  button -> removeBlock(groupIndex, capturedBlockIndex))
              .method_46434(x + cardWidth - CARD_PADDING - 20, 0, 20, CARD_BUTTON_HEIGHT)
              .method_46431();
      removeButton.method_47400(
          class_7919.method_47407(class_2561.method_43471("config.ultraminer.groups.remove_block")));
      addPlacedWidget(removeButton, rowY + 2);
      rowY += BLOCK_ROW_HEIGHT;
    }

    // Puts the bottom buttons 8 pixels above the card's bottom edge; for the tallest card in a row
    // this is directly below its last block row.
    int buttonY = y + cardHeight - CARD_PADDING - CARD_BUTTON_HEIGHT;
    int buttonGap = 5;
    // Splits the inner width between two buttons; a 270-wide card gives (270 - 16 - 5) / 2 = 124
    // each.
    int buttonWidth = (cardWidth - CARD_PADDING * 2 - buttonGap) / 2;
    class_4185 addBlockButton =
        class_4185.method_46430(
                class_2561.method_43471("config.ultraminer.groups.add_block"),
                button -> openBlockPicker(groupIndex))
            .method_46434(x + CARD_PADDING, 0, buttonWidth, CARD_BUTTON_HEIGHT)
            .method_46431();
    // Adding blocks is disabled once the group holds MAX_BLOCKS_PER_GROUP ids.
    addBlockButton.field_22763 = group.blockIds.size() < MiningBlockGroups.MAX_BLOCKS_PER_GROUP;
    addPlacedWidget(addBlockButton, buttonY);

    class_4185 deleteGroupButton =
        class_4185.method_46430(
                class_2561.method_43471("config.ultraminer.groups.delete_group"),
                button -> deleteGroup(groupIndex))
            .method_46434(x + CARD_PADDING + buttonWidth + buttonGap, 0, buttonWidth, CARD_BUTTON_HEIGHT)
            .method_46431();
    addPlacedWidget(deleteGroupButton, buttonY);
  }

  /**
   * Padding on both sides, plus 26 for the name field and its spacing, plus 24 per block, plus the
   * button row; two blocks give 16 + 26 + 48 + 20 = 110.
   */
  private int cardHeight(MutableGroup group) {
    return CARD_PADDING * 2 + 26 + group.blockIds.size() * BLOCK_ROW_HEIGHT + CARD_BUTTON_HEIGHT;
  }

  /**
   * Stores the widget with its content Y so later scrolling can reposition it, and adds it to the
   * screen.
   */
  private void addPlacedWidget(class_339 widget, int contentY) {
    placedWidgets.add(new PlacedWidget(widget, contentY));
    this.method_37063(widget);
  }

  private void addGroup() {
    if (groups.size() >= MiningBlockGroups.MAX_GROUPS) {
      return;
    }
    // The default-name translation gets the new group's 1-based number, so with two groups it is
    // formatted with 3.
    groups.add(
        new MutableGroup(
            class_2561.method_43469(
                    "config.ultraminer.groups.default_name", groups.size() + 1)
                .getString(),
            new ArrayList<>()));
    persistGroups();
    this.method_41843();
    // Jumps to the bottom, where the new group's card is laid out last.
    this.scrollOffset = maxScroll();
    updateWidgetPositions();
  }

  private void deleteGroup(int groupIndex) {
    if (groupIndex < 0 || groupIndex >= groups.size()) {
      return;
    }
    // Removing a group shifts the index of every later group, so its card widgets, which captured
    // indices, are rebuilt after the save.
    groups.remove(groupIndex);
    persistGroups();
    this.method_41843();
  }

  private void removeBlock(int groupIndex, int blockIndex) {
    if (groupIndex < 0 || groupIndex >= groups.size()) {
      return;
    }
    MutableGroup group = groups.get(groupIndex);
    // Out-of-range block indices are ignored without saving.
    if (blockIndex >= 0 && blockIndex < group.blockIds.size()) {
      group.blockIds.remove(blockIndex);
      persistGroups();
      this.method_41843();
    }
  }

  private void openBlockPicker(int groupIndex) {
    // With no field_22787 or an invalid group index, nothing opens.
    if (field_22787 == null || groupIndex < 0 || groupIndex >= groups.size()) {
      return;
    }
    field_22787.method_1507(new UltraminerBlockPickerScreen(this, groupIndex));
  }

  /**
   * Out-of-range indices give false instead of throwing.
   */
  boolean containsBlock(int groupIndex, class_2960 id) {
    return groupIndex >= 0
        && groupIndex < groups.size()
        && groups.get(groupIndex).blockIds.contains(id);
  }

  /**
   * Package-private so other client screens can add ids; null ids, out-of-range groups, duplicates
   * and full groups are ignored. Only an actual change is saved.
   */
  void addBlock(int groupIndex, class_2960 id) {
    if (groupIndex < 0 || groupIndex >= groups.size() || id == null) {
      return;
    }
    MutableGroup group = groups.get(groupIndex);
    if (group.blockIds.size() < MiningBlockGroups.MAX_BLOCKS_PER_GROUP
        && !group.blockIds.contains(id)) {
      group.blockIds.add(id);
      persistGroups();
    }
  }

  /**
   * Restarting at 10 on every call means a save happens 10 ticks after the last edit, not 10 ticks
   * after the first.
   */
  private void markGroupsDirty() {
    groupsDirty = true;
    saveCountdown = 10;
  }

  /**
   * Rebuilds the groups from the mutable copies, hands the result to both the parent screen and
   * UltraminerClient.applyBlockGroups, and clears any pending debounced save.
   */
  private void persistGroups() {
    List<MiningBlockGroups.Group> savedGroups = new ArrayList<>();
    for (MutableGroup group : groups) {
      savedGroups.add(new MiningBlockGroups.Group(group.name, group.blockIds));
    }
    MiningBlockGroups updatedGroups = MiningBlockGroups.of(enabled, savedGroups);
    parent.setBlockGroups(updatedGroups);
    UltraminerClient.applyBlockGroups(updatedGroups);
    groupsDirty = false;
    saveCountdown = 0;
  }

  @Override
  public void method_25393() {
    super.method_25393();
    // The countdown decrements only while dirty, so a clean screen never saves on tick.
    if (groupsDirty && --saveCountdown <= 0) {
      persistGroups();
    }
  }

  @Override
  public boolean method_25401(
      double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
    if (mouseY >= contentTop && mouseY < contentBottom) {
      double previous = scrollOffset;
      // Each unit of wheel movement scrolls 28 pixels, clamped to the valid range; the event is
      // consumed only if the offset actually changed.
      scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - verticalAmount * 28.0));
      if (previous != scrollOffset) {
        updateWidgetPositions();
        return true;
      }
    }
    // Events outside the content area, or scrolls already at a limit, fall through to the default
    // handling.
    return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
  }

  private void updateWidgetPositions() {
    for (PlacedWidget placed : placedWidgets) {
      // The offset is truncated to whole pixels, the same way drawCards and drawBlockIcons do it,
      // so widgets and painted cards stay aligned.
      int screenY = contentTop + placed.contentY - (int) scrollOffset;
      placed.widget.method_46419(screenY);
      // A widget gets field_22764 set only if it lies wholly inside the content area; partly
      // clipped widgets are hidden rather than drawn half outside.
      placed.widget.field_22764 =
          screenY >= contentTop && screenY + placed.widget.method_25364() <= contentBottom;
    }
  }

  private void clampScroll() {
    scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset));
  }

  /**
   * Example: contentHeight 500 with a 416-pixel visible area allows 84 pixels of scroll; content
   * that fits yields 0.
   */
  private double maxScroll() {
    return Math.max(0, contentHeight - Math.max(0, contentBottom - contentTop));
  }

  @Override
  public void method_25419() {
    // Saves first so a name edit still waiting on the debounce is not lost when the screen closes.
    persistGroups();
    if (field_22787 != null) {
      field_22787.method_1507(parent);
    }
  }

  @Override
  public boolean method_25421() {
    return false;
  }

  @Override
  public void method_25394(class_332 graphics, int mouseX, int mouseY, float deltaTicks) {
    graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);
    // Card backgrounds are drawn clipped to the content area before super draws the widgets, so
    // the widgets appear over the cards.
    graphics.method_44379(contentLeft, contentTop, contentRight, contentBottom);
    drawCards(graphics);
    graphics.method_44380();

    // The header band is painted after the cards, so cards scrolled up behind it are covered.
    graphics.method_25294(0, 0, this.field_22789, HEADER_BOTTOM, 0xED101216);
    graphics.method_51738(0, this.field_22789, HEADER_BOTTOM - 1, 0xFF60646C);
    super.method_25394(graphics, mouseX, mouseY, deltaTicks);

    // Icons are drawn after the widgets so they appear on top of the block rows.
    graphics.method_44379(contentLeft, contentTop, contentRight, contentBottom);
    drawBlockIcons(graphics);
    graphics.method_44380();

    graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, TEXT_COLOR);
    if (groups.isEmpty()) {
      graphics.method_27534(
          this.field_22793,
          class_2561.method_43471("config.ultraminer.groups.empty"),
          this.field_22789 / 2,
          contentTop + 28,
          MUTED_TEXT_COLOR);
    }
  }

  private void drawCards(class_332 graphics) {
    for (CardLayout card : cards) {
      int screenY = contentTop + card.contentY - (int) scrollOffset;
      // Skips cards that lie wholly above or below the visible area.
      if (screenY >= contentBottom || screenY + card.height <= contentTop) {
        continue;
      }
      graphics.method_25294(
          card.x, screenY, card.x + card.width, screenY + card.height, CARD_BORDER);
      graphics.method_25294(
          card.x + 1,
          screenY + 1,
          card.x + card.width - 1,
          screenY + card.height - 1,
          CARD_BACKGROUND);

      MutableGroup group = groups.get(card.groupIndex);
      // Offset 8 + 20 + 6 = 34 matches the first block row set up in createCard.
      int rowY = screenY + CARD_PADDING + CARD_BUTTON_HEIGHT + 6;
      for (int blockIndex = 0; blockIndex < group.blockIds.size(); blockIndex++) {
        graphics.method_25294(
            card.x + CARD_PADDING,
            rowY,
            card.x + card.width - CARD_PADDING,
            rowY + BLOCK_ROW_HEIGHT - 2,
            BLOCK_ROW_BACKGROUND);
        rowY += BLOCK_ROW_HEIGHT;
      }
    }
  }

  private void drawBlockIcons(class_332 graphics) {
    for (CardLayout card : cards) {
      int screenY = contentTop + card.contentY - (int) scrollOffset;
      MutableGroup group = groups.get(card.groupIndex);
      // Three pixels lower than the row background, which centers a 16-pixel icon in the 22-pixel
      // row.
      int rowY = screenY + CARD_PADDING + CARD_BUTTON_HEIGHT + 9;
      for (class_2960 id : group.blockIds) {
        // Rows outside the area still advance rowY, so the rows that follow keep their correct
        // positions.
        if (rowY + 16 <= contentTop || rowY >= contentBottom) {
          rowY += BLOCK_ROW_HEIGHT;
          continue;
        }
        class_1799 stack = blockStack(id);
        if (!stack.method_7960()) {
          graphics.method_51427(stack, card.x + CARD_PADDING + 3, rowY);
        }
        int textX = card.x + CARD_PADDING + 24;
        // Leaves room for the icon on the left and the remove button on the right; a 270-wide card
        // allows 205 pixels, and the width never drops below 20.
        int maxTextWidth = card.width - CARD_PADDING * 2 - 49;
        String idText =
            this.field_22793.method_27523(id.toString(), Math.max(20, maxTextWidth));
        graphics.method_25303(
            this.field_22793,
            idText,
            textX,
            rowY + (16 - this.field_22793.field_2000) / 2,
            TEXT_COLOR);
        rowY += BLOCK_ROW_HEIGHT;
      }
    }
  }

  /**
   * An id missing from class_7923.field_41175 yields class_1799.field_8037, and drawBlockIcons
   * then draws the id text without an icon.
   */
  private class_1799 blockStack(class_2960 id) {
    return class_7923.field_41175.method_17966(id)
        .map(class_2248::method_8389)
        .map(class_1792::method_7854)
        .orElse(class_1799.field_8037);
  }

  @Environment(EnvType.CLIENT)
  private static final class MutableGroup {
    private String name;
    private final List<class_2960> blockIds;

    private MutableGroup(String name, List<class_2960> blockIds) {
      this.name = name;
      this.blockIds = blockIds;
    }
  }

  @Environment(EnvType.CLIENT)
  private record CardLayout(int groupIndex, int x, int contentY, int width, int height) {}

  @Environment(EnvType.CLIENT)
  private record PlacedWidget(class_339 widget, int contentY) {}
}

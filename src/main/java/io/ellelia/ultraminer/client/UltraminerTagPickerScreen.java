/*
 * Shows every tag id from class_7923.field_41175 as a button in a searchable, scrollable grid and
 * passes the chosen id to a selection handler before returning to the parent screen. Ids for which
 * the containsTag predicate is true get inactive buttons. Each change in the search field re-runs
 * updateEntryLayout, which packs the matching entries into the grid, recomputes the content
 * height, clamps the scroll and positions the buttons; scrolling re-runs the same method.
 */
package io.ellelia.ultraminer.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
final class UltraminerTagPickerScreen extends class_437 {
  /**
   * The back button and search field sit 30 pixels above this line, at Y 38.
   */
  private static final int HEADER_BOTTOM = 68;
  private static final int CONTENT_MARGIN = 12;
  private static final int ENTRY_HEIGHT = 24;
  private static final int ENTRY_GAP = 6;
  private static final int MIN_ENTRY_WIDTH = 230;
  private static final int MAX_ENTRY_WIDTH = 340;
  private static final int TEXT_COLOR = 0xFFFFFFFF;
  private static final int MUTED_TEXT_COLOR = 0xFFAAAAAA;
  private final class_437 parent;
  /**
   * Tested once per tag when the buttons are built; true makes that tag's button inactive.
   */
  private final Predicate<class_2960> containsTag;
  private final Consumer<class_2960> selectionHandler;
  /**
   * Deduplicated and sorted by string form once, in the constructor, so button order is stable
   * across re-layouts.
   */
  private final List<class_2960> tagIds;
  private final ArrayList<Entry> entries = new ArrayList<>();
  private class_342 searchField;
  private int contentLeft;
  private int contentRight;
  private int contentTop;
  private int contentBottom;
  private int columns;
  private int entryWidth;
  private int gridLeft;
  private int contentHeight;
  private double scrollOffset;

  UltraminerTagPickerScreen(
      class_437 parent,
      Predicate<class_2960> containsTag,
      Consumer<class_2960> selectionHandler) {
    super(class_2561.method_43471("config.ultraminer.tag_picker.title"));
    this.parent = parent;
    this.containsTag = containsTag;
    this.selectionHandler = selectionHandler;
    this.tagIds =
        class_7923.field_41175.method_40272()
            .map(named -> named.method_40251().comp_327())
            .distinct()
            .sorted(Comparator.comparing(class_2960::toString))
            .toList();
  }

  @Override
  protected void method_25426() {
    method_37067();
    entries.clear();

    contentLeft = Math.max(CONTENT_MARGIN, this.field_22789 / 2 - Math.min(900, this.field_22789 - 24) / 2);
    contentRight = this.field_22789 - contentLeft;
    contentTop = HEADER_BOTTOM + 4;
    contentBottom = this.field_22790 - CONTENT_MARGIN;

    this.method_37063(
        class_4185.method_46430(class_2561.method_43471("gui.back"), button -> method_25419())
            .method_46434(contentLeft, HEADER_BOTTOM - 30, 70, 20)
            .method_46431());

    // Gives the search field the content width minus 170, kept between 160 and 360; 830 pixels of
    // content give 360.
    int searchWidth = Math.min(360, Math.max(160, contentRight - contentLeft - 170));
    searchField =
        new class_342(
            this.field_22793,
            contentRight - searchWidth,
            HEADER_BOTTOM - 30,
            searchWidth,
            20,
            class_2561.method_43471("config.ultraminer.tag_picker.search"));
    searchField.method_1880(128);
    searchField.method_47404(class_2561.method_43471("config.ultraminer.tag_picker.search"));
    // Any text change re-filters and re-packs the grid immediately.
    searchField.method_1863(ignored -> updateEntryLayout());
    this.method_37063(searchField);

    int availableWidth = Math.max(MIN_ENTRY_WIDTH, contentRight - contentLeft);
    // Uses the same column rule as the group manager: as many minimum-width entries as fit, from 1
    // to 3, each at most 340 pixels wide, with the grid centered.
    columns =
        Math.max(1, Math.min(3, (availableWidth + ENTRY_GAP) / (MIN_ENTRY_WIDTH + ENTRY_GAP)));
    entryWidth =
        Math.min(
            MAX_ENTRY_WIDTH,
            Math.max(
                MIN_ENTRY_WIDTH,
                (availableWidth - ENTRY_GAP * (columns - 1)) / columns));
    int gridWidth = entryWidth * columns + ENTRY_GAP * (columns - 1);
    gridLeft = contentLeft + Math.max(0, (availableWidth - gridWidth) / 2);

    for (class_2960 id : tagIds) {
      class_4185 button =
          this.method_37063(
              class_4185.method_46430(class_2561.method_43470("#" + id), ignored -> selectTag(id))
                  .method_46434(0, 0, entryWidth, 20)
                  .method_46431());
      button.field_22763 = !containsTag.test(id);
      entries.add(new Entry(id, button));
    }

    clampScroll();
    updateEntryLayout();
    method_48265(searchField);
  }

  private void selectTag(class_2960 id) {
    // The handler runs before the screen switches back, so the parent sees the new tag once it is
    // shown again.
    selectionHandler.accept(id);
    method_25419();
  }

  private void updateEntryLayout() {
    // An unset search field counts as an empty query, which matches every entry; matching ignores
    // case and surrounding whitespace.
    String query = searchField == null ? "" : searchField.method_1882().strip().toLowerCase(Locale.ROOT);
    int visibleIndex = 0;
    for (Entry entry : entries) {
      boolean matches =
          query.isEmpty() || entry.id.toString().toLowerCase(Locale.ROOT).contains(query);
      entry.filteredIn = matches;
      if (!matches) {
        // Hidden entries keep their old position but take no slot, so the matching entries pack
        // together with no holes.
        entry.button.field_22764 = false;
        continue;
      }
      int row = visibleIndex / columns;
      int column = visibleIndex % columns;
      entry.contentY = row * ENTRY_HEIGHT;
      entry.button.method_46421(gridLeft + column * (entryWidth + ENTRY_GAP));
      visibleIndex++;
    }
    // Rounds rows up; 7 matches in 3 columns give (7 + 2) / 3 = 3 rows, or 72 pixels.
    contentHeight = (visibleIndex + columns - 1) / columns * ENTRY_HEIGHT;
    // Filtering can shrink the content, so the offset is clamped again before any button is
    // positioned.
    clampScroll();
    for (Entry entry : entries) {
      if (!entry.filteredIn) {
        continue;
      }
      int y = contentTop + entry.contentY - (int) scrollOffset;
      entry.button.method_46419(y);
      // Only buttons wholly inside the content area are shown; partly scrolled-out ones are
      // hidden.
      entry.button.field_22764 =
          y >= contentTop && y + entry.button.method_25364() <= contentBottom;
    }
  }

  @Override
  public boolean method_25401(
      double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
    if (mouseY >= contentTop && mouseY < contentBottom) {
      double previous = scrollOffset;
      // Scrolls 28 pixels per wheel unit and re-runs the full layout, because positions and
      // visibility depend on the offset.
      scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - verticalAmount * 28.0));
      if (previous != scrollOffset) {
        updateEntryLayout();
        return true;
      }
    }
    return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
  }

  private void clampScroll() {
    scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset));
  }

  private double maxScroll() {
    return Math.max(0, contentHeight - Math.max(0, contentBottom - contentTop));
  }

  @Override
  public void method_25419() {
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
    graphics.method_25294(0, 0, this.field_22789, HEADER_BOTTOM, 0xED101216);
    graphics.method_51738(0, this.field_22789, HEADER_BOTTOM - 1, 0xFF60646C);
    super.method_25394(graphics, mouseX, mouseY, deltaTicks);
    graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, TEXT_COLOR);
    // Also shown when there are no tags at all, because then no entry is filtered in.
    if (entries.stream().noneMatch(entry -> entry.filteredIn)) {
      graphics.method_27534(
          this.field_22793,
          class_2561.method_43471("config.ultraminer.tag_picker.no_results"),
          this.field_22789 / 2,
          contentTop + 28,
          MUTED_TEXT_COLOR);
    }
  }

  @Environment(EnvType.CLIENT)
  private static final class Entry {
    private final class_2960 id;
    private final class_4185 button;
    private int contentY;
    private boolean filteredIn;

    private Entry(class_2960 id, class_4185 button) {
      this.id = id;
      this.button = button;
    }
  }
}

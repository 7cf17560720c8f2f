/*
 * Shows every id from the class_7923.field_41175 registry as a button in a scrolling grid of one
 * to three columns, narrowed by a search field. Clicking a button passes its id to a selection
 * callback and then returns to the parent screen. method_25426 works out the content bounds and
 * grid geometry and builds one Entry per id. Ids that the containsBlock predicate already reports
 * start with field_22763 set to false. updateEntryLayout places the matching entries row by row
 * using the shared scrollOffset; both the search field's change listener and the scroll handler
 * call it.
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
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class UltraminerBlockPickerScreen extends class_437 {
	/**
	 * The content band starts 4 pixels below this header height, so contentTop is 72.
	 */
	private static final int HEADER_BOTTOM = 68;
	private static final int CONTENT_BOTTOM_MARGIN = 12;
	/**
	 * Rows are spaced 24 apart while each button is 20 tall, which leaves 4 pixels between rows.
	 */
	private static final int ENTRY_HEIGHT = 24;
	private static final int ENTRY_GAP = 6;
	/**
	 * Column width is clamped between these two bounds however wide the screen is.
	 */
	private static final int MIN_ENTRY_WIDTH = 230;
	private static final int MAX_ENTRY_WIDTH = 340;
	private static final int TEXT_COLOR = 0xFFFFFFFF;
	private static final int MUTED_TEXT_COLOR = 0xFFAAAAAA;

	private final class_437 parent;
	private final Predicate<class_2960> containsBlock;
	private final Consumer<class_2960> selectionHandler;
	private final List<Entry> entries = new ArrayList<>();
	private class_342 searchField;
	private int contentLeft;
	private int contentRight;
	private int contentTop;
	private int contentBottom;
	private int columns;
	private int entryWidth;
	private int gridLeft;
	private int contentHeight;
	/**
	 * Scroll offset in pixels, held within 0..maxScroll() by clampScroll and truncated to an int
	 * when buttons are positioned.
	 */
	private double scrollOffset;

	/**
	 * Binds the predicate and the handler to one group index of the group manager screen.
	 */
	public UltraminerBlockPickerScreen(UltraminerGroupManagerScreen parent, int groupIndex) {
		this(
			parent,
			class_2561.method_43471("config.ultraminer.block_picker.title"),
			id -> parent.containsBlock(groupIndex, id),
			id -> parent.addBlock(groupIndex, id)
		);
	}

	/**
	 * Lets other screens supply their own title, predicate and handler, as
	 * UltraminerBlockRulesScreen does.
	 */
	UltraminerBlockPickerScreen(
		class_437 parent,
		class_2561 title,
		Predicate<class_2960> containsBlock,
		Consumer<class_2960> selectionHandler
	) {
		super(title);
		this.parent = parent;
		this.containsBlock = containsBlock;
		this.selectionHandler = selectionHandler;
	}

	@Override
	protected void method_25426() {
		method_37067();
		this.entries.clear();

		// Centres a band at most 900 wide with a margin of at least 12 on each side; for example,
		// a width of 1000 gives 500 - 450 = 50, so the band spans 50..950.
		this.contentLeft = Math.max(12, this.field_22789 / 2 - Math.min(900, this.field_22789 - 24) / 2);
		this.contentRight = this.field_22789 - this.contentLeft;
		this.contentTop = HEADER_BOTTOM + 4;
		this.contentBottom = this.field_22790 - CONTENT_BOTTOM_MARGIN;

		method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> method_25419())
			.method_46434(this.contentLeft, 38, 70, 20)
			.method_46431());

		// The field is right-aligned, and its width is the band width minus 170, clamped to
		// 160..360.
		int searchWidth = Math.min(360, Math.max(160, this.contentRight - this.contentLeft - 170));
		this.searchField = new class_342(
			this.field_22793,
			this.contentRight - searchWidth,
			38,
			searchWidth,
			20,
			class_2561.method_43471("config.ultraminer.block_picker.search")
		);
		this.searchField.method_1880(128);
		this.searchField.method_47404(class_2561.method_43471("config.ultraminer.block_picker.search"));
		this.searchField.method_1863(query -> updateEntryLayout());
		method_37063(this.searchField);

		int availableWidth = Math.max(MIN_ENTRY_WIDTH, this.contentRight - this.contentLeft);
		// Worked example for a 900-wide band: (906) / 236 = 3 columns, (900 - 12) / 3 = 296 per
		// entry, and the grid is 900 wide with no offset; a band narrower than 230 is treated as
		// 230 with one column.
		this.columns = Math.max(1, Math.min(3, (availableWidth + ENTRY_GAP) / (MIN_ENTRY_WIDTH + ENTRY_GAP)));
		this.entryWidth = Math.min(
			MAX_ENTRY_WIDTH,
			Math.max(MIN_ENTRY_WIDTH, (availableWidth - ENTRY_GAP * (this.columns - 1)) / this.columns)
		);
		int gridWidth = this.entryWidth * this.columns + ENTRY_GAP * (this.columns - 1);
		this.gridLeft = this.contentLeft + Math.max(0, (availableWidth - gridWidth) / 2);

		// Sorting the ids by their string form keeps the order stable every time the screen is
		// built.
		List<class_2960> blockIds = new ArrayList<>(class_7923.field_41175.method_10235());
		blockIds.sort(Comparator.comparing(class_2960::toString));
		for (class_2960 id : blockIds) {
			// Buttons are created at 0,0; updateEntryLayout assigns their real coordinates.
			class_4185 button = class_4185.method_46430(class_2561.method_43470(id.toString()), ignored -> selectBlock(id))
				.method_46434(0, 0, this.entryWidth, 20)
				.method_46431();
			button.field_22763 = !this.containsBlock.test(id);
			this.entries.add(new Entry(id, button, searchableText(id)));
			method_37063(button);
		}

		// Clamps an offset kept from an earlier build against the new bounds before anything is
		// placed.
		clampScroll();
		updateEntryLayout();
		method_48265(this.searchField);
	}

	/**
	 * Joins the id and the block's method_9518 name, lowercased with Locale.ROOT, so a query can
	 * match either one; an id with no registry entry contributes an empty name.
	 */
	private String searchableText(class_2960 id) {
		String name = class_7923.field_41175.method_17966(id)
			.map(class_2248::method_9518)
			.map(class_2561::getString)
			.orElse("");
		return (id + " " + name).toLowerCase(Locale.ROOT);
	}

	private void selectBlock(class_2960 id) {
		this.selectionHandler.accept(id);
		method_25419();
	}

	private void updateEntryLayout() {
		// The null check covers calls made before the field exists; stripping and lowercasing make
		// "  Stone " match the same entries as "stone".
		String query = this.searchField == null ? "" : this.searchField.method_1882().strip().toLowerCase(Locale.ROOT);
		int visibleIndex = 0;
		for (Entry entry : this.entries) {
			boolean visible = query.isEmpty() || entry.searchText.contains(query);
			entry.visible = visible;
			if (!visible) {
				entry.button.field_22764 = false;
				continue;
			}
			// For example, the fifth match (visibleIndex 4) with 3 columns lands in row 1, column
			// 1, at contentY 24.
			int row = visibleIndex / this.columns;
			int column = visibleIndex % this.columns;
			entry.contentY = row * ENTRY_HEIGHT;
			entry.button.method_46421(this.gridLeft + column * (this.entryWidth + ENTRY_GAP));
			entry.button.method_46419(this.contentTop + entry.contentY - (int) this.scrollOffset);
			entry.button.field_22764 = isFullyVisible(entry.button.method_46427(), entry.button.method_25364());
			visibleIndex++;
		}
		// Ceiling division: 7 matches across 3 columns give 3 rows, so contentHeight is 72.
		int rows = (visibleIndex + this.columns - 1) / this.columns;
		this.contentHeight = rows * ENTRY_HEIGHT;
		// A shorter match list can leave the old offset past the new maximum, so positions
		// computed above may be stale.
		clampScroll();
		// Reposition once more now that the scroll offset has been clamped to the new content height.
		for (Entry entry : this.entries) {
			if (!entry.visible) {
				continue;
			}
			entry.button.method_46419(this.contentTop + entry.contentY - (int) this.scrollOffset);
			entry.button.field_22764 = isFullyVisible(entry.button.method_46427(), entry.button.method_25364());
		}
	}

	/**
	 * A button that is only partly inside the band counts as not visible.
	 */
	private boolean isFullyVisible(int y, int height) {
		return y >= this.contentTop && y + height <= this.contentBottom;
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Scrolling applies only inside the band, at 28 pixels per unit; if the offset does not
		// change because it is already at a limit, the event falls through to super.
		if (mouseY >= this.contentTop && mouseY < this.contentBottom) {
			double previous = this.scrollOffset;
			this.scrollOffset = Math.max(0.0, Math.min(maxScroll(), this.scrollOffset - verticalAmount * 28.0));
			if (previous != this.scrollOffset) {
				updateEntryLayout();
				return true;
			}
		}
		return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	private void clampScroll() {
		this.scrollOffset = Math.max(0.0, Math.min(maxScroll(), this.scrollOffset));
	}

	private double maxScroll() {
		return Math.max(0, this.contentHeight - Math.max(0, this.contentBottom - this.contentTop));
	}

	@Override
	public void method_25419() {
		if (this.field_22787 != null) {
			this.field_22787.method_1507(this.parent);
		}
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);
		context.method_25294(0, 0, this.field_22789, HEADER_BOTTOM, 0xED101216);
		context.method_51738(0, this.field_22789, HEADER_BOTTOM - 1, 0xFF60646C);
		super.method_25394(context, mouseX, mouseY, delta);

		// Icon drawing is bracketed by method_44379 over the content rectangle and method_44380.
		context.method_44379(this.contentLeft, this.contentTop, this.contentRight, this.contentBottom);
		int matchingEntries = 0;
		for (Entry entry : this.entries) {
			if (!entry.visible) {
				continue;
			}
			// Counts every match, including matches scrolled out of view, so the no-results text
			// appears only when the filter matches nothing.
			matchingEntries++;
			if (!entry.button.field_22764) {
				continue;
			}
			class_1799 stack = blockStack(entry.id);
			if (!stack.method_7960()) {
				context.method_51427(stack, entry.button.method_46426() + 3, entry.button.method_46427() + 2);
			}
		}
		context.method_44380();

		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, TEXT_COLOR);
		if (matchingEntries == 0) {
			context.method_27534(
				this.field_22793,
				class_2561.method_43471("config.ultraminer.block_picker.no_results"),
				this.field_22789 / 2,
				this.contentTop + 28,
				MUTED_TEXT_COLOR
			);
		}
	}

	/**
	 * Resolves the id to a block, the block to its item, and the item to a stack; an unknown id
	 * yields class_1799.field_8037.
	 */
	private class_1799 blockStack(class_2960 id) {
		return class_7923.field_41175.method_17966(id)
			.map(class_2248::method_8389)
			.map(class_1792::method_7854)
			.orElse(class_1799.field_8037);
	}

	@Environment(EnvType.CLIENT)
	private static final class Entry {
		private final class_2960 id;
		private final class_4185 button;
		private final String searchText;
		private int contentY;
		private boolean visible;

		private Entry(class_2960 id, class_4185 button, String searchText) {
			this.id = id;
			this.button = button;
			this.searchText = searchText;
		}
	}
}

/*
 * Edits copies of the whitelist and blacklist block and tag ids taken from a MiningBlockRules,
 * showing one list at a time as scrolling rows that each have a remove button. The tab buttons
 * flip showingWhitelist and call method_41843; method_25426 then builds rows from the current
 * list's blocks followed by its tags. The add buttons open UltraminerBlockPickerScreen or
 * UltraminerTagPickerScreen with a membership predicate and an add method. Every add, every
 * remove, and method_25419 all call persistRules. It rebuilds the rules from all four lists and
 * hands them to the parent and to UltraminerClient.applyBlockRules.
 */
package io.ellelia.ultraminer.client;

import io.ellelia.ultraminer.MiningBlockRules;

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
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
final class UltraminerBlockRulesScreen extends class_437 {
	/**
	 * Together these two values bound the content band, which runs from 76 down to the screen
	 * height minus 44.
	 */
	private static final int HEADER_BOTTOM = 72;
	private static final int FOOTER_HEIGHT = 38;
	/**
	 * Row backgrounds are drawn 24 tall, leaving a 2-pixel gap between rows.
	 */
	private static final int ROW_HEIGHT = 26;
	private static final int TEXT_COLOR = 0xFFFFFFFF;
	private static final int MUTED_TEXT_COLOR = 0xFFAAAAAA;

	private final UltraminerConfigScreen parent;
	/**
	 * Read once and never changed here; it is passed unchanged into every rebuilt
	 * MiningBlockRules.
	 */
	private final boolean whitelistEnabled;
	private final List<class_2960> whitelistBlocks;
	private final List<class_2960> whitelistTags;
	private final List<class_2960> blacklistBlocks;
	private final List<class_2960> blacklistTags;
	private final List<Row> rows = new ArrayList<>();
	/**
	 * This field outlives method_41843 rebuilds and decides which pair of lists currentBlocks and
	 * currentTags return.
	 */
	private boolean showingWhitelist = true;
	private int contentLeft;
	private int contentRight;
	private int contentTop;
	private int contentBottom;
	private int contentHeight;
	private double scrollOffset;

	UltraminerBlockRulesScreen(UltraminerConfigScreen parent, MiningBlockRules rules) {
		super(class_2561.method_43471("config.ultraminer.rules.title"));
		this.parent = parent;
		// A null argument is treated as MiningBlockRules.EMPTY, so all four lists start empty.
		MiningBlockRules safeRules = rules == null ? MiningBlockRules.EMPTY : rules;
		this.whitelistEnabled = safeRules.whitelistEnabled();
		this.whitelistBlocks = new ArrayList<>(safeRules.whitelist().blockIds());
		this.whitelistTags = new ArrayList<>(safeRules.whitelist().tagIds());
		this.blacklistBlocks = new ArrayList<>(safeRules.blacklist().blockIds());
		this.blacklistTags = new ArrayList<>(safeRules.blacklist().tagIds());
	}

	@Override
	protected void method_25426() {
		method_37067();
		this.rows.clear();

		this.contentLeft = Math.max(12, this.field_22789 / 2 - Math.min(760, this.field_22789 - 24) / 2);
		this.contentRight = this.field_22789 - this.contentLeft;
		this.contentTop = HEADER_BOTTOM + 4;
		this.contentBottom = this.field_22790 - FOOTER_HEIGHT - 6;

		method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> method_25419())
			.method_46434(this.contentLeft, 14, 70, 20)
			.method_46431());

		int tabWidth = 112;
		class_4185 whitelistTab = class_4185.method_46430(
			class_2561.method_43471("config.ultraminer.rules.whitelist"),
			button -> showList(true)
		).method_46434(this.field_22789 / 2 - tabWidth - 3, 44, tabWidth, 20).method_46431();
		// The tab for the list already shown is created with field_22763 set to false.
		whitelistTab.field_22763 = !this.showingWhitelist;
		method_37063(whitelistTab);
		class_4185 blacklistTab = class_4185.method_46430(
			class_2561.method_43471("config.ultraminer.rules.blacklist"),
			button -> showList(false)
		).method_46434(this.field_22789 / 2 + 3, 44, tabWidth, 20).method_46431();
		blacklistTab.field_22763 = this.showingWhitelist;
		method_37063(blacklistTab);

		List<class_2960> blocks = currentBlocks();
		List<class_2960> tags = currentTags();
		// The index continues from the blocks into the tags, so tag rows follow block rows; with 2
		// blocks and 3 tags, the tags sit at contentY 52..104 and contentHeight is 130.
		int index = 0;
		for (class_2960 id : blocks) {
			addRow(false, id, index++);
		}
		for (class_2960 id : tags) {
			addRow(true, id, index++);
		}
		this.contentHeight = index * ROW_HEIGHT;
		// After a removal the old offset can exceed the new maximum, so it is clamped before the
		// rows are placed.
		clampScroll();
		updateRows();

		int buttonY = this.field_22790 - 30;
		// The two add buttons split the band with a 6-pixel gap; a 760-wide band gives 377 each.
		int buttonWidth = (this.contentRight - this.contentLeft - 6) / 2;
		class_4185 addBlock = class_4185.method_46430(
			class_2561.method_43471("config.ultraminer.rules.add_block"),
			button -> openBlockPicker()
		).method_46434(this.contentLeft, buttonY, buttonWidth, 20).method_46431();
		// At MiningBlockRules.MAX_ENTRIES_PER_LIST the add button is created with field_22763
		// false; addBlock and addTag enforce the same limit again.
		addBlock.field_22763 = blocks.size() < MiningBlockRules.MAX_ENTRIES_PER_LIST;
		method_37063(addBlock);

		class_4185 addTag = class_4185.method_46430(
			class_2561.method_43471("config.ultraminer.rules.add_tag"),
			button -> openTagPicker()
		).method_46434(this.contentLeft + buttonWidth + 6, buttonY, buttonWidth, 20).method_46431();
		addTag.field_22763 = tags.size() < MiningBlockRules.MAX_ENTRIES_PER_LIST;
		method_37063(addTag);
	}

	/**
	 * The lambda captures the tag flag and the id, so removal is by value rather than by row
	 * position; updateRows sets the button's y.
	 */
	private void addRow(boolean tag, class_2960 id, int index) {
		class_4185 remove = class_4185.method_46430(class_2561.method_43470("\u00d7"), button -> removeEntry(tag, id))
			.method_46434(this.contentRight - 24, 0, 20, 20)
			.method_46431();
		remove.method_47400(class_7919.method_47407(class_2561.method_43471("config.ultraminer.rules.remove")));
		this.rows.add(new Row(tag, id, index * ROW_HEIGHT, remove));
		method_37063(remove);
	}

	/**
	 * Switching lists resets the scroll to 0 because the other list's length may differ; choosing
	 * the tab already shown does nothing.
	 */
	private void showList(boolean whitelist) {
		if (this.showingWhitelist == whitelist) {
			return;
		}
		this.showingWhitelist = whitelist;
		this.scrollOffset = 0.0;
		method_41843();
	}

	private List<class_2960> currentBlocks() {
		return this.showingWhitelist ? this.whitelistBlocks : this.blacklistBlocks;
	}

	private List<class_2960> currentTags() {
		return this.showingWhitelist ? this.whitelistTags : this.blacklistTags;
	}

	/**
	 * List.remove(Object) drops the first equal id. The rules are persisted before method_41843
	 * rebuilds the rows.
	 */
	private void removeEntry(boolean tag, class_2960 id) {
		(tag ? currentTags() : currentBlocks()).remove(id);
		persistRules();
		method_41843();
	}

	private void openBlockPicker() {
		if (this.field_22787 == null) {
			return;
		}
		// The predicate is bound to the list object chosen at this moment, while addBlock looks up
		// currentBlocks() again when it is called.
		this.field_22787.method_1507(new UltraminerBlockPickerScreen(
			this,
			class_2561.method_43471("config.ultraminer.rules.block_picker.title"),
			currentBlocks()::contains,
			this::addBlock
		));
	}

	private void openTagPicker() {
		if (this.field_22787 != null) {
			this.field_22787.method_1507(new UltraminerTagPickerScreen(this, currentTags()::contains, this::addTag));
		}
	}

	/**
	 * Duplicates and additions to a full list are ignored without persisting; otherwise the id is
	 * appended and persisted.
	 */
	private void addBlock(class_2960 id) {
		if (!currentBlocks().contains(id) && currentBlocks().size() < MiningBlockRules.MAX_ENTRIES_PER_LIST) {
			currentBlocks().add(id);
			persistRules();
		}
	}

	private void addTag(class_2960 id) {
		if (!currentTags().contains(id) && currentTags().size() < MiningBlockRules.MAX_ENTRIES_PER_LIST) {
			currentTags().add(id);
			persistRules();
		}
	}

	/**
	 * Passes the four live lists to RuleList; whitelistEnabled is passed through as loaded.
	 */
	private MiningBlockRules currentRules() {
		return MiningBlockRules.of(
			this.whitelistEnabled,
			new MiningBlockRules.RuleList(this.whitelistBlocks, this.whitelistTags),
			new MiningBlockRules.RuleList(this.blacklistBlocks, this.blacklistTags)
		);
	}

	/**
	 * The parent receives the rules before UltraminerClient.applyBlockRules does.
	 */
	private void persistRules() {
		MiningBlockRules rules = currentRules();
		this.parent.setBlockRules(rules);
		UltraminerClient.applyBlockRules(rules);
	}

	@Override
	public void method_25419() {
		// Persists even when nothing changed, then passes the parent to method_1507.
		persistRules();
		if (this.field_22787 != null) {
			this.field_22787.method_1507(this.parent);
		}
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (mouseY >= this.contentTop && mouseY < this.contentBottom) {
			double previous = this.scrollOffset;
			this.scrollOffset = Math.max(0.0, Math.min(maxScroll(), this.scrollOffset - verticalAmount * 28.0));
			if (previous != this.scrollOffset) {
				updateRows();
				return true;
			}
		}
		return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	private void updateRows() {
		for (Row row : this.rows) {
			// Each remove button sits 2 pixels below its row's top; field_22764 is set only when
			// the whole 26-pixel row lies inside the band.
			int y = this.contentTop + row.contentY - (int) this.scrollOffset;
			row.removeButton.method_46419(y + 2);
			row.removeButton.field_22764 = y >= this.contentTop && y + ROW_HEIGHT <= this.contentBottom;
		}
	}

	private void clampScroll() {
		this.scrollOffset = Math.max(0.0, Math.min(maxScroll(), this.scrollOffset));
	}

	private double maxScroll() {
		return Math.max(0, this.contentHeight - Math.max(0, this.contentBottom - this.contentTop));
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);
		context.method_44379(this.contentLeft, this.contentTop, this.contentRight, this.contentBottom);
		for (Row row : this.rows) {
			int y = this.contentTop + row.contentY - (int) this.scrollOffset;
			// A row that partly overlaps the band is still drawn; only rows wholly outside it are
			// skipped.
			if (y >= this.contentBottom || y + ROW_HEIGHT <= this.contentTop) {
				continue;
			}
			context.method_25294(this.contentLeft, y, this.contentRight, y + ROW_HEIGHT - 2, 0xB020242A);
			// Tag rows get a "#" marker and a "#"-prefixed id; block rows show the item icon when
			// the stack is not empty.
			if (row.tag) {
				context.method_25303(this.field_22793, "#", this.contentLeft + 7, y + 8, 0xFF6FC4FF);
			} else {
				class_1799 stack = blockStack(row.id);
				if (!stack.method_7960()) {
					context.method_51427(stack, this.contentLeft + 4, y + 4);
				}
			}
			context.method_25303(this.field_22793, (row.tag ? "#" : "") + row.id, this.contentLeft + 27, y + 8, TEXT_COLOR);
		}
		context.method_44380();

		// Header and footer are drawn over the scrolled rows.
		context.method_25294(0, 0, this.field_22789, HEADER_BOTTOM, 0xED101216);
		context.method_51738(0, this.field_22789, HEADER_BOTTOM - 1, 0xFF60646C);
		context.method_25294(0, this.field_22790 - FOOTER_HEIGHT, this.field_22789, this.field_22790, 0xED101216);
		context.method_51738(0, this.field_22789, this.field_22790 - FOOTER_HEIGHT, 0xFF60646C);

		// Calling super after the bands keeps the buttons drawn on top of them.
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, TEXT_COLOR);
		// The empty-list message refers to the list currently shown, because rows only ever hold
		// that list.
		if (this.rows.isEmpty()) {
			context.method_27534(
				this.field_22793,
				class_2561.method_43471("config.ultraminer.rules.empty"),
				this.field_22789 / 2,
				this.contentTop + 28,
				MUTED_TEXT_COLOR
			);
		}
	}

	private class_1799 blockStack(class_2960 id) {
		return class_7923.field_41175.method_17966(id)
			.map(class_2248::method_8389)
			.map(class_1792::method_7854)
			.orElse(class_1799.field_8037);
	}

	@Environment(EnvType.CLIENT)
	private record Row(boolean tag, class_2960 id, int contentY, class_4185 removeButton) {
	}
}

/*
 * Client-side screen that browses the entries recorded by LootLensJournal, with a searchable,
 * filterable mob list on the left and the selected mob's drops on the right. Every render, click
 * and scroll reads LootLensJournal.entries() again and reruns the filter. selectedIndex and
 * listScroll are therefore positions in the filtered list, not in the full journal. Panel left,
 * top and list width are recomputed from the screen size with the same formulas in init, render
 * and hit-testing, so a layout change must be made in all of them. Editing the search or switching
 * the filter jumps back to the first row, and render clamps both positions when the list shrinks.
 */
package com.dalvetor.lootlens.client;

import com.dalvetor.lootlens.network.ScanDropsResultPayload;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public final class LootLensJournalScreen extends Screen {
    /**
     * The panel is centred vertically with this fixed height, whatever the screen height.
     */
    private static final int PANEL_HEIGHT = 265;
    private static final int ROW_HEIGHT = 24;
    /**
     * Offset from the panel top to the list box; the search box (+34) and filter buttons (+56) sit
     * above it.
     */
    private static final int LIST_TOP_OFFSET = 82;
    /**
     * Index into the filtered list of the current frame, not into the journal.
     */
    private int selectedIndex;
    /**
     * First visible row, counted in entries rather than pixels; kept within 0..maxListScroll.
     */
    private int listScroll;
    private FilterMode filterMode = FilterMode.ALL;
    private EditBox searchBox;
    private Button allButton;
    private Button vanillaButton;
    private Button moddedButton;

    public LootLensJournalScreen() {
        super(Component.translatable("screen.loot_lens.journal"));
    }

    @Override
    protected void init() {
        int panelWidth = this.panelWidth();
        int panelLeft = (this.width - panelWidth) / 2;
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        int listWidth = this.listWidth(panelWidth);
        // Equals panel bottom minus 28: for height 300, (300 + 265) / 2 - 28 = 254, and panelTop
        // 17 + 265 = 282.
        int closeButtonY = (this.height + PANEL_HEIGHT) / 2 - 28;

        this.searchBox = this.addRenderableWidget(new EditBox(
                this.font,
                panelLeft + 12,
                panelTop + 34,
                listWidth,
                18,
                Component.translatable("screen.loot_lens.journal.search")));
        this.searchBox.setHint(Component.translatable("screen.loot_lens.journal.search"));
        this.searchBox.setMaxLength(48);
        // The responder runs on every edit, so the old selectedIndex can never point at a
        // different mob in the new result list.
        this.searchBox.setResponder(query -> this.resetFilteredView());

        int filterY = panelTop + 56;
        this.allButton = this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.loot_lens.journal.filter.all"),
                        button -> this.setFilter(FilterMode.ALL))
                .bounds(panelLeft + 12, filterY, 42, 18)
                .build());
        this.vanillaButton = this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.loot_lens.journal.filter.vanilla"),
                        button -> this.setFilter(FilterMode.VANILLA))
                .bounds(panelLeft + 58, filterY, 62, 18)
                .build());
        this.moddedButton = this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.loot_lens.journal.filter.modded"),
                        button -> this.setFilter(FilterMode.MODDED))
                .bounds(panelLeft + 124, filterY, 62, 18)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
                .bounds(panelLeft + panelWidth / 2 - 40, closeButtonY, 80, 20)
                .build());
        // init runs again on resize while filterMode is kept, so the new buttons must get their
        // active state back.
        this.updateFilterButtons();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderTransparentBackground(graphics);

        List<LootLensJournal.Entry> entries = LootLensJournal.entries();
        List<LootLensJournal.Entry> filteredEntries = this.filteredEntries(entries);
        // Clamped each frame because the journal or the filter may have shrunk the list since the
        // last frame.
        this.clampSelection(filteredEntries);

        int panelWidth = this.panelWidth();
        int panelLeft = (this.width - panelWidth) / 2;
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        int listWidth = this.listWidth(panelWidth);
        int detailsLeft = panelLeft + listWidth + 20;
        // The details column starts 20 px right of the list and keeps a 14 px right margin; for
        // width 900, panelWidth is 600, listWidth 210 and detailsWidth 356.
        int detailsWidth = panelWidth - listWidth - 34;

        graphics.fill(panelLeft, panelTop, panelLeft + panelWidth, panelTop + PANEL_HEIGHT, 0xEE101418);
        graphics.renderOutline(panelLeft, panelTop, panelWidth, PANEL_HEIGHT, 0xAA73D2FF);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, panelTop + 10, 0xFFFFFFFF);

        // An empty journal hides the list box entirely, while a filter with no matches still draws
        // the empty list frame.
        if (entries.isEmpty()) {
            graphics.drawWordWrap(
                    this.font,
                    Component.translatable("screen.loot_lens.journal.empty"),
                    panelLeft + 18,
                    panelTop + 48,
                    panelWidth - 36,
                    0xFFE6EDF3);
            // Widgets are drawn by super.render after the panel, so they stay on top of it.
            super.render(graphics, mouseX, mouseY, partialTick);
            return;
        }

        if (filteredEntries.isEmpty()) {
            this.drawMobList(graphics, filteredEntries, panelLeft + 12, panelTop + LIST_TOP_OFFSET, listWidth);
            graphics.drawWordWrap(
                    this.font,
                    Component.translatable("screen.loot_lens.journal.no_results"),
                    detailsLeft,
                    panelTop + 40,
                    detailsWidth,
                    0xFFE6EDF3);
            super.render(graphics, mouseX, mouseY, partialTick);
            return;
        }

        this.drawMobList(graphics, filteredEntries, panelLeft + 12, panelTop + LIST_TOP_OFFSET, listWidth);
        // Safe to index: clampSelection just ran on this same filtered list, which is known not to
        // be empty.
        this.drawMobDetails(graphics, filteredEntries.get(this.selectedIndex), detailsLeft, panelTop + 38, detailsWidth);

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only a left click on an actual row is consumed; any other click goes on to the widgets.
        if (event.button() == 0 && this.selectListRow(event.x(), event.y())) {
            return true;
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.isOverList(mouseX, mouseY)) {
            List<LootLensJournal.Entry> filteredEntries = this.filteredEntries(LootLensJournal.entries());
            int maxScroll = this.maxListScroll(filteredEntries);
            // Each wheel event moves exactly one row, whatever its magnitude; scrolling up
            // (positive scrollY) lowers listScroll.
            this.listScroll = Math.max(0, Math.min(maxScroll, this.listScroll - (int) Math.signum(scrollY)));
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawMobList(GuiGraphics graphics, List<LootLensJournal.Entry> entries, int left, int top, int listWidth) {
        int listHeight = this.listHeight();
        graphics.fill(left, top, left + listWidth, top + listHeight, 0x66101418);
        graphics.renderOutline(left, top, listWidth, listHeight, 0x5534D399);
        graphics.drawString(this.font, Component.translatable("screen.loot_lens.journal.mobs").withStyle(ChatFormatting.AQUA), left + 7, top + 6, 0xFFFFFFFF, false);

        int rowsVisible = this.visibleRows();
        int firstRowTop = top + 24;
        for (int row = 0; row < rowsVisible; row++) {
            int entryIndex = this.listScroll + row;
            if (entryIndex >= entries.size()) {
                break;
            }

            LootLensJournal.Entry entry = entries.get(entryIndex);
            int rowTop = firstRowTop + row * ROW_HEIGHT;
            boolean selected = entryIndex == this.selectedIndex;
            // Stripes follow the visible row, not the entry index, so they stay in place while the
            // list scrolls.
            int background = selected ? 0xAA1F6FEB : (row % 2 == 0 ? 0x331F2937 : 0x221F2937);
            graphics.fill(left + 4, rowTop, left + listWidth - 5, rowTop + ROW_HEIGHT - 2, background);

            int textColor = selected ? 0xFFFFFFFF : 0xFFE6EDF3;
            // Both text lines are cut to listWidth - 20, which leaves room for the 10 px inset and
            // the scrollbar.
            String mobName = this.truncate(this.entityName(entry).getString(), listWidth - 20);
            graphics.drawString(this.font, mobName, left + 10, rowTop + 4, textColor, false);
            graphics.drawString(
                    this.font,
                    this.truncate(entry.entityTypeId(), listWidth - 20),
                    left + 10,
                    rowTop + 14,
                    0xFF8B949E,
                    false);
        }

        // The scrollbar runs down the list's right edge, starting at the first row.
        this.drawListScrollbar(graphics, entries, left + listWidth - 4, top + 24, listHeight - 30);
    }

    private void drawMobDetails(GuiGraphics graphics, LootLensJournal.Entry entry, int left, int top, int detailsWidth) {
        Component mobName = this.entityName(entry).copy().withStyle(ChatFormatting.AQUA);
        graphics.drawString(this.font, mobName, left, top + 4, 0xFFFFFFFF, false);
        graphics.drawString(this.font, Component.literal(entry.entityTypeId()).withStyle(ChatFormatting.DARK_GRAY), left, top + 18, 0xFF8B949E, false);

        graphics.drawString(this.font, Component.translatable("screen.loot_lens.journal.drops").withStyle(ChatFormatting.GRAY), left, top + 39, 0xFF9DA7B3, false);
        if (entry.drops().isEmpty()) {
            graphics.drawString(this.font, Component.translatable("screen.loot_lens.journal.no_drops"), left, top + 58, 0xFFE6EDF3, false);
            return;
        }

        // Two columns appear only when the details area is at least 260 px wide; each column holds
        // up to five drops.
        int columns = detailsWidth >= 260 ? 2 : 1;
        int columnWidth = columns == 2 ? detailsWidth / 2 : detailsWidth;
        // For example, 12 drops in a 356 px area give two 178 px columns, 10 drops shown and a
        // "more" line for the remaining 2.
        int visibleCount = Math.min(entry.drops().size(), columns * 5);
        int listTop = top + 58;
        for (int index = 0; index < visibleCount; index++) {
            // Indexes 0 to 4 fill the left column and 5 to 9 the right.
            int column = columns == 2 && index >= 5 ? 1 : 0;
            int row = columns == 2 ? index % 5 : index;
            this.drawDrop(graphics, entry.drops().get(index), left + column * columnWidth, listTop + row * 23, columnWidth - 8);
        }

        if (entry.drops().size() > visibleCount) {
            // It sits at top + 181, below the fifth row, which starts at top + 58 + 4 * 23.
            graphics.drawString(
                    this.font,
                    Component.translatable("screen.loot_lens.journal.more", entry.drops().size() - visibleCount),
                    left,
                    top + 181,
                    0xFF9DA7B3,
                    false);
        }
    }

    private void drawDrop(GuiGraphics graphics, ScanDropsResultPayload.Drop drop, int left, int top, int availableWidth) {
        ItemStack stack = DropDisplay.stackFor(drop);
        // The icon is raised 3 px so it lines up with the name and chance lines; text starts 21 px
        // right of it.
        graphics.renderFakeItem(stack, left, top - 3);
        // The count label from DropDisplay is passed as the decoration text in place of the
        // stack's own count.
        graphics.renderItemDecorations(this.font, stack, left, top - 3, DropDisplay.countLabel(drop));
        graphics.drawString(this.font, this.truncate(stack.getHoverName().getString(), availableWidth - 26), left + 21, top, 0xFFE6EDF3, false);
        graphics.drawString(
                this.font,
                DropDisplay.chanceLabel(drop),
                left + 21,
                top + 10,
                0xFF9EE493,
                false);
    }

    private void drawListScrollbar(GuiGraphics graphics, List<LootLensJournal.Entry> entries, int left, int top, int height) {
        int maxScroll = this.maxListScroll(entries);
        // When every entry fits, there is no scrollbar and the division below is never reached.
        if (maxScroll <= 0) {
            return;
        }

        int visibleRows = this.visibleRows();
        // The thumb is sized by the visible share, at least 18 px: height 111, 4 rows and 20
        // entries give 22 px. Scroll 8 of 16 puts its top at round(89 * 0.5) = 45 px down.
        int thumbHeight = Math.max(18, height * visibleRows / entries.size());
        int maxThumbTravel = height - thumbHeight;
        int thumbTop = top + Math.round(maxThumbTravel * ((float) this.listScroll / maxScroll));
        graphics.fill(left, top, left + 2, top + height, 0x55374151);
        graphics.fill(left, thumbTop, left + 2, thumbTop + thumbHeight, 0xFF73D2FF);
    }

    private boolean selectListRow(double mouseX, double mouseY) {
        List<LootLensJournal.Entry> filteredEntries = this.filteredEntries(LootLensJournal.entries());
        // isOverList also covers the header and bottom strip; the row check below rejects those
        // areas.
        if (filteredEntries.isEmpty() || !this.isOverList(mouseX, mouseY)) {
            return false;
        }

        int panelWidth = this.panelWidth();
        int panelLeft = (this.width - panelWidth) / 2;
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        int listWidth = this.listWidth(panelWidth);
        // Must match drawMobList, whose first row starts 24 px below the list top.
        int firstRowTop = panelTop + LIST_TOP_OFFSET + 24;
        // floorDiv keeps clicks on the header above the first row negative
        int row = Math.floorDiv((int) mouseY - firstRowTop, ROW_HEIGHT);
        // A click in the strip under the last visible row gives row 4 (offset 130 → (130 - 24) /
        // 24) and is rejected.
        if (mouseX < panelLeft + 12 || mouseX > panelLeft + 12 + listWidth || row < 0 || row >= this.visibleRows()) {
            return false;
        }

        int selectedIndex = this.listScroll + row;
        // Clicks on empty row slots below a short list change nothing.
        if (selectedIndex >= filteredEntries.size()) {
            return false;
        }

        this.selectedIndex = selectedIndex;
        return true;
    }

    private boolean isOverList(double mouseX, double mouseY) {
        int panelWidth = this.panelWidth();
        int panelLeft = (this.width - panelWidth) / 2;
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        int listWidth = this.listWidth(panelWidth);
        int left = panelLeft + 12;
        int top = panelTop + LIST_TOP_OFFSET;
        // Bounds are inclusive on all four sides.
        return mouseX >= left && mouseX <= left + listWidth && mouseY >= top && mouseY <= top + this.listHeight();
    }

    private void clampSelection(List<LootLensJournal.Entry> entries) {
        // With nothing to show, both positions go back to zero so a later non-empty list starts at
        // the top.
        if (entries.isEmpty()) {
            this.selectedIndex = 0;
            this.listScroll = 0;
            return;
        }

        this.selectedIndex = Math.max(0, Math.min(this.selectedIndex, entries.size() - 1));
        this.listScroll = Math.max(0, Math.min(this.listScroll, this.maxListScroll(entries)));
    }

    private int panelWidth() {
        // At most 600 px, otherwise the screen width less 16 px on each side.
        return Math.min(600, this.width - 32);
    }

    private int listWidth(int panelWidth) {
        // The list takes half the panel minus 10, but never more than 210 px.
        return Math.min(210, panelWidth / 2 - 10);
    }

    private int listHeight() {
        return 141;
    }

    private int visibleRows() {
        // (141 - 28) / 24 gives 4 rows; the floor of 1 keeps every division by the row count safe.
        return Math.max(1, (this.listHeight() - 28) / ROW_HEIGHT);
    }

    private int maxListScroll(List<LootLensJournal.Entry> entries) {
        // With 10 entries and 4 visible rows, the last scroll position is 6.
        return Math.max(0, entries.size() - this.visibleRows());
    }

    private List<LootLensJournal.Entry> filteredEntries(List<LootLensJournal.Entry> entries) {
        // searchBox is null until init has run. Locale.ROOT lowercasing keeps matching the same
        // under any system locale.
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        return entries.stream()
                .filter(entry -> this.filterMode.matches(entry))
                .filter(entry -> query.isBlank() || this.matchesSearch(entry, query))
                .toList();
    }

    /**
     * A query matches if it is a substring of the localized name, the entity type id or the stored
     * target name.
     */
    private boolean matchesSearch(LootLensJournal.Entry entry, String query) {
        return this.entityName(entry).getString().toLowerCase(Locale.ROOT).contains(query)
                || entry.entityTypeId().toLowerCase(Locale.ROOT).contains(query)
                || entry.targetName().toLowerCase(Locale.ROOT).contains(query);
    }

    private void resetFilteredView() {
        this.selectedIndex = 0;
        this.listScroll = 0;
    }

    private void setFilter(FilterMode filterMode) {
        this.filterMode = filterMode;
        this.resetFilteredView();
        this.updateFilterButtons();
    }

    private void updateFilterButtons() {
        if (this.allButton != null) {
            // The button for the current mode is disabled, which also shows which filter is on.
            this.allButton.active = this.filterMode != FilterMode.ALL;
        }
        if (this.vanillaButton != null) {
            this.vanillaButton.active = this.filterMode != FilterMode.VANILLA;
        }
        if (this.moddedButton != null) {
            this.moddedButton.active = this.filterMode != FilterMode.MODDED;
        }
    }

    private String truncate(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        // The text is shortened so that it plus the ellipsis fits maxWidth; the Math.max keeps the
        // width from going negative on very narrow columns.
        return this.font.plainSubstrByWidth(text, Math.max(0, maxWidth - this.font.width(ellipsis))) + ellipsis;
    }

    private Component entityName(LootLensJournal.Entry entry) {
        try {
            // Identifier.parse can throw on a malformed id; that case, like an unregistered type,
            // falls through to the stored names.
            EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(entry.entityTypeId())).orElse(null);
            if (entityType != null) {
                return entityType.getDescription();
            }
        } catch (RuntimeException ignored) {
        }

        // The stored target name is preferred, and the raw id is used when that name is blank.
        return entry.targetName().isBlank() ? Component.literal(entry.entityTypeId()) : Component.literal(entry.targetName());
    }

    private enum FilterMode {
        ALL,
        VANILLA,
        MODDED;

        private boolean matches(LootLensJournal.Entry entry) {
            return switch (this) {
                case ALL -> true;
                // This is a plain prefix test on the stored string, so an id stored without a
                // namespace counts as MODDED.
                case VANILLA -> entry.entityTypeId().startsWith("minecraft:");
                case MODDED -> !entry.entityTypeId().startsWith("minecraft:");
            };
        }
    }
}

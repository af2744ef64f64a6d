package com.bellazo.im.ui.entity;

/**
 * A button of the chat extend menu, made from a ChatExtendMenu. Its id is the icon resource,
 * which is how the click listener tells the buttons apart; sorting follows the show index.
 */
public class ChatExtendMenuEntity implements Comparable<ChatExtendMenuEntity> {

    private int id;
    private int nameRes;
    private int iconRes;
    private int showIndex;

    public ChatExtendMenuEntity(ChatExtendMenu menu) {
        this.id = menu.getExtendIconRes();
        this.nameRes = menu.getExtendNameRes();
        this.iconRes = menu.getExtendIconRes();
        this.showIndex = menu.getShowIndex();
    }

    public int getId() {
        return id;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getShowIndex() {
        return showIndex;
    }

    @Override
    public int compareTo(ChatExtendMenuEntity o) {
        return this.showIndex - o.getShowIndex();
    }
}

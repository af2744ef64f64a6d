/*
 * Maps a server-side post type code to the layout and list view type used to show a
 * circle-of-friends item. Each constant overrides three abstract methods: the server type string,
 * a layout resource, and an integer view type. getCircleOfFriendsType turns an incoming code into
 * a constant by comparing codes ignoring case, and falls back to NULL when nothing matches.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.im.AppResources;

public enum CircleOfFriendsType {

    /**
     * NULL is the fallback for codes that match nothing, and it reuses the plain text layout. Its
     * own code is "-1", so an explicit "-1" also resolves here.
     */
    NULL
         {
            @Override
            public String getServerType() {
                return String.valueOf(-1);
            }

            @Override
            public int getLayoutResId() {
                return AppResources.LayoutRes.item_circle_text;
            }

            // View type 0 is distinct from TEXT's 2, so an adapter can still tell NULL apart from
            // TEXT even though both use the same layout.
            @Override
            public int getRvType() {
                return 0;
            }
        },
    TEXT_IMG
              {
                @Override
                public String getServerType() {
                    return "1";
                }

                @Override
                public int getLayoutResId() {
                    return AppResources.LayoutRes.item_circle_img_text;
                }

                @Override
                public int getRvType() {
                    return 1;
                }
              },
    TEXT
            {
                @Override
                public String getServerType() {
                    return "2";
                }

                @Override
                public int getLayoutResId() {
                    return AppResources.LayoutRes.item_circle_text;
                }

                @Override
                public int getRvType() {
                    return 2;
                }
            },
    SHARE
            {
                @Override
                public String getServerType() {
                    return "3";
                }

                @Override
                public int getLayoutResId() {
                    return AppResources.LayoutRes.item_circle_share;
                }

                @Override
                public int getRvType() {
                    return 3;
                }
            },
    MUSIC_SHARE
                {
                    @Override
                    public String getServerType() {
                        return "4";
                    }

                    @Override
                    public int getLayoutResId() {
                        return AppResources.LayoutRes.item_circle_music_share;
                    }


                    @Override
                    public int getRvType() {
                        return 4;
                    }
                },
    /**
     * MV_SHARE reuses the music share layout; only its server code and view type (5) separate it
     * from MUSIC_SHARE.
     */
    MV_SHARE
                {
                    @Override
                    public String getServerType() {
                        return "5";
                    }

                    @Override
                    public int getLayoutResId() {
                        return AppResources.LayoutRes.item_circle_music_share;
                    }


                    @Override
                    public int getRvType() {
                        return 5;
                    }
                },
    /**
     * The code and view type jump to 15 rather than continuing at 6, so view types are not a
     * contiguous range.
     */
    VIDEO
            {
                @Override
                public String getServerType() {
                    return "15";
                }

                @Override
                public int getLayoutResId() {
                    return AppResources.LayoutRes.item_circle_video;
                }

                @Override
                public int getRvType() {
                    return 15;
                }
            };

    public abstract String getServerType();

    public abstract int getLayoutResId();

    /**
     * Each constant returns a different value (0, 1, 2, 3, 4, 5, 15), which lets it serve as a
     * RecyclerView item type even where layouts are shared.
     */
    public abstract int getRvType();

    /**
     * A null argument yields false, because equalsIgnoreCase returns false for null.
     */
    public final boolean isCurrentType(String type) {
        return this.getServerType().equalsIgnoreCase(type);
    }

    /**
     * Scans the constants in declaration order and returns the first match. For example, "3" gives
     * SHARE, while null or "9" gives NULL.
     */
    public static CircleOfFriendsType getCircleOfFriendsType(String type) {
        for (CircleOfFriendsType circleOfFriendsType : CircleOfFriendsType.values()) {
            if (circleOfFriendsType.isCurrentType(type)) return circleOfFriendsType;
        }
        return CircleOfFriendsType.NULL;
    }
}

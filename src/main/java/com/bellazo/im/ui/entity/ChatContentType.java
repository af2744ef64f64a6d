/*
 * Maps each chat message kind to the type string the server uses, a pair of send and receive type
 * numbers, a pair of layout resources, a download flag and the menu items offered on long click.
 * getChatContentType turns an incoming server type string into a constant by scanning the
 * constants in declaration order, falling back to NULL. Callers then read the per-direction
 * numbers and layouts from that constant. Constants override only what differs from the defaults
 * at the bottom, so a kind that skips getLongClickMenuItems gets an empty menu, and one that skips
 * isDownloadType is not a download type.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.im.AppResources;

public enum ChatContentType {
    /**
     * Fallback kind. Its server type is "-1" and all four numbers are 0, so a layout id of 0 here
     * means no layout. It keeps the default empty menu and the default false download flag.
     */
    NULL {
        @Override
        public String getServerType() {
            return String.valueOf(-1);
        }

        @Override
        public int getRvSendType() {
            return 0;
        }

        @Override
        public int getRvSendLayoutId() {
            return 0;
        }

        @Override
        public int getRvReceiveType() {
            return 0;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return 0;
        }
    },
    TEXT {
        @Override
        public String getServerType() {
            return String.valueOf(1);
        }

        @Override
        public int getRvSendType() {
            return 1;
        }

        @Override
        public int getRvReceiveType() {
            // 100 rather than 101, so receive numbers do not all follow send number plus 100; IMG,
            // for example, uses 2 and 102.
            return 100;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_text;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_text;
        }

        // TEXT is the only kind offering COPY_TEXT, so hasMenuItem(COPY_TEXT) is true for this
        // constant alone.
        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.COPY_TEXT, ChatContentMenuItem.RETRACT};
        }
    },
    IMG {
        @Override
        public String getServerType() {
            return String.valueOf(3);
        }

        @Override
        public int getRvSendType() {
            return 2;
        }

        @Override
        public int getRvReceiveType() {
            return 102;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_img;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_img;
        }

        // IMG is the only kind offering SAVE_IMG.
        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.SAVE_IMG, ChatContentMenuItem.RETRACT};
        }

        // IMG, VOICE, VIDEO and IMAGE_EXPRESSION are the four kinds returning true; all others,
        // FILE included, keep the default false.
        @Override
        public boolean isDownloadType() {
            return true;
        }
    },
    VOICE {
        @Override
        public String getServerType() {
            return String.valueOf(34);
        }

        @Override
        public int getRvSendType() {
            return 3;
        }

        @Override
        public int getRvReceiveType() {
            return 103;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_voice;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_voice;
        }

        @Override
        public boolean isDownloadType() {
            return true;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }

    },
    WX_CARD {
        @Override
        public String getServerType() {
            return String.valueOf(42);
        }

        @Override
        public int getRvSendType() {
            return 4;
        }

        @Override
        public int getRvReceiveType() {
            return 104;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_wx_card;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receiver_wx_card;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    VIDEO {
        @Override
        public String getServerType() {
            return String.valueOf(43);
        }

        @Override
        public int getRvSendType() {
            return 5;
        }

        @Override
        public int getRvReceiveType() {
            return 105;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_video;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_video;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }

        @Override
        public boolean isDownloadType() {
            return true;
        }
    },
    IMAGE_EXPRESSION {
        @Override
        public String getServerType() {
            return String.valueOf(47);
        }

        @Override
        public int getRvSendType() {
            return 6;
        }

        @Override
        public int getRvReceiveType() {
            return 106;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_expression;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_expression;
        }

        @Override
        public boolean isDownloadType() {
            return true;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    LOCATION {
        @Override
        public String getServerType() {
            return String.valueOf(48);
        }

        @Override
        public int getRvSendType() {
            return 7;
        }

        @Override
        public int getRvReceiveType() {
            return 107;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_location;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_location;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    SHARE {
        @Override
        public String getServerType() {
            return String.valueOf(49);
        }

        @Override
        public int getRvSendType() {
            return 8;
        }

        @Override
        public int getRvReceiveType() {
            return 108;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_share;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_share;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    /**
     * Has type numbers 9 and 109 but returns 0 for both layouts, so no layout resource is supplied
     * for either direction.
     */
    VIDEO_CHAT {
        @Override
        public String getServerType() {
            return String.valueOf(50);
        }

        @Override
        public int getRvSendType() {
            return 9;
        }

        @Override
        public int getRvReceiveType() {
            return 109;
        }

        @Override
        public int getRvSendLayoutId() {
            return 0;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return 0;
        }
        
        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    /**
     * Uses 1449 and 2449 instead of the small running sequence, and is declared between VIDEO_CHAT
     * and MATERIAL, so declaration order does not follow the send numbers.
     */
    MINI_PROGRAM {
        @Override
        public String getServerType() {
            return String.valueOf(494);
        }

        @Override
        public int getRvSendType() {
            return 1449;
        }

        @Override
        public int getRvReceiveType() {
            return 2449;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_program;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_program;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }

    },
    MATERIAL {
        @Override
        public String getServerType() {
            return String.valueOf(490);
        }

        @Override
        public int getRvSendType() {
            return 10;
        }

        @Override
        public int getRvReceiveType() {
            return 110;
        }

        // Sends with the SHARE send layout, as ACTIVITY does. Like COUPON, ACTIVITY and
        // PERSONAL_CARD, it returns 0 for the receive layout.
        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_share;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return 0;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    COUPON {
        @Override
        public String getServerType() {
            return String.valueOf(491);
        }

        @Override
        public int getRvSendType() {
            return 11;
        }

        @Override
        public int getRvReceiveType() {
            return 111;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_coupon;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return 0;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    ACTIVITY {
        @Override
        public String getServerType() {
            return String.valueOf(492);
        }

        @Override
        public int getRvSendType() {
            return 12;
        }

        @Override
        public int getRvReceiveType() {
            return 112;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_share;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return 0;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    PERSONAL_CARD {
        @Override
        public String getServerType() {
            return String.valueOf(493);
        }

        @Override
        public int getRvSendType() {
            return 13;
        }

        @Override
        public int getRvReceiveType() {
            return 113;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_personal_card;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return 0;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    },
    /**
     * Does not override getLongClickMenuItems, so its menu is empty and hasMenuItem(RETRACT) is
     * false, whereas the other kinds outside NULL and SYSTEM_MESSAGE offer RETRACT.
     */
    RED_PACKET {
        @Override
        public String getServerType() {
            return String.valueOf(436207665);
        }

        @Override
        public int getRvSendType() {
            return 14;
        }

        @Override
        public int getRvReceiveType() {
            return 114;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_red_packet;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_red_packet;
        }
    },
    /**
     * Supplies only a receive layout; the send layout is 0. Like RED_PACKET and NULL, it has no
     * long-click menu.
     */
    SYSTEM_MESSAGE {
        @Override
        public String getServerType() {
            return String.valueOf(10000);
        }

        @Override
        public int getRvSendType() {
            return 15;
        }

        @Override
        public int getRvReceiveType() {
            return 115;
        }

        @Override
        public int getRvSendLayoutId() {
            return 0;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receive_system_msg;
        }
    },
    FILE {
        @Override
        public String getServerType() {
            return String.valueOf(495);
        }

        @Override
        public int getRvSendType() {
            return 16;
        }

        @Override
        public int getRvReceiveType() {
            return 116;
        }

        @Override
        public int getRvSendLayoutId() {
            return AppResources.LayoutRes.item_chat_content_send_file;
        }

        @Override
        public int getRvReceiveLayoutId() {
            return AppResources.LayoutRes.item_chat_content_receiver_file;
        }

        @Override
        public ChatContentMenuItem[] getLongClickMenuItems() {
            return new ChatContentMenuItem[]{ChatContentMenuItem.RETRACT};
        }
    };
    

    /**
     * Server-side type string compared by isCurrentType. A new constant needs a string no other
     * constant uses, otherwise getChatContentType returns whichever is declared first.
     */
    public abstract String getServerType();


    /**
     * Send-direction number. Apart from NULL, which uses 0 for both directions, no send or receive
     * number is shared between constants; a new constant should keep that.
     */
    public abstract int getRvSendType();

    /**
     * Receive-direction number: 100 and upward (2449 for MINI_PROGRAM), except NULL's 0.
     */
    public abstract int getRvReceiveType();


    /**
     * Layout for outgoing items. It is 0 for NULL, VIDEO_CHAT and SYSTEM_MESSAGE, which supply no
     * send layout.
     */
    public abstract int getRvSendLayoutId();

    /**
     * Layout for incoming items. It is 0 for NULL, VIDEO_CHAT, MATERIAL, COUPON, ACTIVITY and
     * PERSONAL_CARD.
     */
    public abstract int getRvReceiveLayoutId();
    

    public boolean isDownloadType() {
        return false;
    }

    /**
     * Default is a fresh empty array, so callers can iterate without a null check. Every override
     * also builds a new array per call, so changing a returned array does not affect later calls.
     */
    public ChatContentMenuItem[] getLongClickMenuItems() {
        return new ChatContentMenuItem[]{};
    }

    /**
     * Linear identity search over getLongClickMenuItems(). For example, IMG.hasMenuItem(SAVE_IMG)
     * finds SAVE_IMG at index 0 and returns true; a null item, or a kind with the empty default
     * menu, gives false.
     */
    public boolean hasMenuItem(ChatContentMenuItem item) {
        boolean result = false;
        for (ChatContentMenuItem menuItem : getLongClickMenuItems()) {
            if (menuItem == item) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Final, so no constant can change how matching works. equalsIgnoreCase returns false for
     * null, so a null serverType matches nothing; case plays no part for the digit strings used
     * here.
     */
    public final boolean isCurrentType(String serverType) {
        return getServerType().equalsIgnoreCase(serverType);
    }

    /**
     * Returns the first match in values() order. "3" gives IMG, and "-1" gives NULL by direct
     * match; "2", null or any unlisted string gives NULL through the fallback.
     */
    public static ChatContentType getChatContentType(String serverType) {
        ChatContentType contentType;
        for (ChatContentType type : ChatContentType.values()) {
            if (type.isCurrentType(serverType)) {
                contentType = type;
                return contentType;
            }
        }
        contentType = NULL;
        return contentType;
    }

    /**
     * Ignores serverType and returns TEXT for every input, unlike getChatContentType, which falls
     * back to NULL.
     */
    public static ChatContentType getChatDefaultContentType(String serverType) {
        return TEXT;
    }

    /**
     * Looks up "10000", which matches SYSTEM_MESSAGE, then prints 15, 115 and "10000", then its
     * receive layout value and 0 for the send layout.
     */
    public static void main(String[] args) {
        ChatContentType chatContentType =getChatContentType("10000");
        System.out.println(" mm getRvSendType="+chatContentType.getRvSendType());
        System.out.println(" mm getRvSendType="+chatContentType.getRvReceiveType());
        System.out.println(" mm getServerType="+chatContentType.getServerType());
        System.out.println(" mm getRvReceiveLayoutId="+chatContentType.getRvReceiveLayoutId());
        System.out.println(" mm getRvSendLayoutId="+chatContentType.getRvSendLayoutId());

    }
}

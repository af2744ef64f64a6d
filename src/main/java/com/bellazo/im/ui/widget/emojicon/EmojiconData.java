/*
 * Builds the two fixed emoji sets used by the emoticon widgets. The first pairs 99 bracketed texts
 * and escaped characters, one to one, with drawables emoji_001 to emoji_099. The second pairs 44
 * traditional-script texts with drawables picked from that same range, so both spellings of a face
 * show one image. createEmojicons joins each id array with its text array by index. Each set is
 * built once in a static field and handed out by its getter, and EmojiconHandler reads both sets
 * to register its text patterns.
 */
package com.bellazo.im.ui.widget.emojicon;

import com.bellazo.im.AppResources;

/**
 * This class is used for define a faceset which contains of {@link Emojicon}'s
 * information.
 * 
 */
public class EmojiconData {

	/**
	 * 表情文字列表，如[微笑] [撇嘴] [色]...
	 */
	private static String[] emojiTexts = {"[微笑]",
			"[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]",
			"[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[囧]", "[抓狂]", "[吐]", "[偷笑]", "[愉快]", "[白眼]", "[傲慢]", "[困]",
			"[惊恐]", "[流汗]", "[憨笑]", "[悠闲]", "[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[衰]", "[骷髅]", "[敲打]",
			"[再见]", "[擦汗]", "[抠鼻]", "[鼓掌]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]", "[快哭了]",
			"[阴险]", "[亲亲]", "[可怜]", "[菜刀]", "[西瓜]", "[啤酒]", "[咖啡]", "[猪头]", "[玫瑰]", "[凋谢]", "[嘴唇]", "[爱心]",
			"[心碎]", "[蛋糕]", "[炸弹]", "[便便]", "[月亮]", "[太阳]", "[拥抱]", "[强]", "[弱]", "[握手]", "[胜利]", "[抱拳]",
			"[勾引]", "[拳头]", "[OK]", "[跳跳]", "[发抖]", "[怄火]", "[转圈]", "\ue415", "\ue40c", "\ue412", "\ue409", "\ue40d", "\ue107", "\ue403", "\ue40e",
			"[嘿哈]", "[捂脸]", "[奸笑]", "[机智]", "[皱眉]", "[耶]", "\ue11b", "\ue41d", "\ue14c", "\ue312", "\ue112", "[红包]", "[鸡]"};

	/**
	 * 表情图片id列表R.drawable.emoji_001...
	 */
	private static int[] emojiResIds = {AppResources.DrawableRes.emoji_001, AppResources.DrawableRes.emoji_002, AppResources.DrawableRes.emoji_003, AppResources.DrawableRes.emoji_004, AppResources.DrawableRes.emoji_005,
			AppResources.DrawableRes.emoji_006, AppResources.DrawableRes.emoji_007, AppResources.DrawableRes.emoji_008, AppResources.DrawableRes.emoji_009, AppResources.DrawableRes.emoji_010, AppResources.DrawableRes.emoji_011, AppResources.DrawableRes.emoji_012, AppResources.DrawableRes.emoji_013, AppResources.DrawableRes.emoji_014,
			AppResources.DrawableRes.emoji_015, AppResources.DrawableRes.emoji_016, AppResources.DrawableRes.emoji_017, AppResources.DrawableRes.emoji_018, AppResources.DrawableRes.emoji_019, AppResources.DrawableRes.emoji_020, AppResources.DrawableRes.emoji_021, AppResources.DrawableRes.emoji_022, AppResources.DrawableRes.emoji_023,
			AppResources.DrawableRes.emoji_024, AppResources.DrawableRes.emoji_025, AppResources.DrawableRes.emoji_026, AppResources.DrawableRes.emoji_027, AppResources.DrawableRes.emoji_028, AppResources.DrawableRes.emoji_029, AppResources.DrawableRes.emoji_030, AppResources.DrawableRes.emoji_031, AppResources.DrawableRes.emoji_032,
			AppResources.DrawableRes.emoji_033, AppResources.DrawableRes.emoji_034, AppResources.DrawableRes.emoji_035, AppResources.DrawableRes.emoji_036, AppResources.DrawableRes.emoji_037, AppResources.DrawableRes.emoji_038, AppResources.DrawableRes.emoji_039, AppResources.DrawableRes.emoji_040, AppResources.DrawableRes.emoji_041,
			AppResources.DrawableRes.emoji_042, AppResources.DrawableRes.emoji_043, AppResources.DrawableRes.emoji_044, AppResources.DrawableRes.emoji_045, AppResources.DrawableRes.emoji_046, AppResources.DrawableRes.emoji_047, AppResources.DrawableRes.emoji_048, AppResources.DrawableRes.emoji_049, AppResources.DrawableRes.emoji_050,
			AppResources.DrawableRes.emoji_051, AppResources.DrawableRes.emoji_052, AppResources.DrawableRes.emoji_053, AppResources.DrawableRes.emoji_054, AppResources.DrawableRes.emoji_055, AppResources.DrawableRes.emoji_056, AppResources.DrawableRes.emoji_057, AppResources.DrawableRes.emoji_058, AppResources.DrawableRes.emoji_059,
			AppResources.DrawableRes.emoji_060, AppResources.DrawableRes.emoji_061, AppResources.DrawableRes.emoji_062, AppResources.DrawableRes.emoji_063, AppResources.DrawableRes.emoji_064, AppResources.DrawableRes.emoji_065, AppResources.DrawableRes.emoji_066, AppResources.DrawableRes.emoji_067, AppResources.DrawableRes.emoji_068,
			AppResources.DrawableRes.emoji_069, AppResources.DrawableRes.emoji_070, AppResources.DrawableRes.emoji_071, AppResources.DrawableRes.emoji_072, AppResources.DrawableRes.emoji_073, AppResources.DrawableRes.emoji_074, AppResources.DrawableRes.emoji_075, AppResources.DrawableRes.emoji_076, AppResources.DrawableRes.emoji_077,
			AppResources.DrawableRes.emoji_078, AppResources.DrawableRes.emoji_079, AppResources.DrawableRes.emoji_080, AppResources.DrawableRes.emoji_081, AppResources.DrawableRes.emoji_082, AppResources.DrawableRes.emoji_083, AppResources.DrawableRes.emoji_084, AppResources.DrawableRes.emoji_085, AppResources.DrawableRes.emoji_086,
			AppResources.DrawableRes.emoji_087, AppResources.DrawableRes.emoji_088, AppResources.DrawableRes.emoji_089, AppResources.DrawableRes.emoji_090, AppResources.DrawableRes.emoji_091, AppResources.DrawableRes.emoji_092, AppResources.DrawableRes.emoji_093, AppResources.DrawableRes.emoji_094, AppResources.DrawableRes.emoji_095,
			AppResources.DrawableRes.emoji_096, AppResources.DrawableRes.emoji_097, AppResources.DrawableRes.emoji_098, AppResources.DrawableRes.emoji_099};

	/**
	 * 表情文字列表，如[發呆] [流淚] [閉嘴]...
	 */
	private static String[] traditionalEmojiTexts = {"[發呆]",
			"[流淚]", "[閉嘴]", "[尷尬]", "[發怒]", "[調皮]", "[驚訝]", "[難過]", "[累]", "[驚恐]", "[大笑]", "[悠閑]", "[奮鬥]", "[咒罵]",
			"[疑問]", "[噓]", "[暈]", "[骷髏頭]", "[再見]", "[摳鼻]", "[壞笑]", "[鄙視]", "[陰險]", "[親親]", "[可憐]", "[豬頭]",
			"[枯萎]", "[愛心]", "[炸彈]", "[太陽]", "[擁抱]", "[強]", "[勝利]", "[拳頭]", "[發抖]", "[噴火]", "[轉圈]", "[吼嘿]",
			"[掩面]", "[機智]", "[皺眉]", "[歐耶]", "[Packet]", "[Chick]"};

	/**
	 * 表情图片id列表R.drawable.emoji_004...
	 */
	private static int[] traditionalEmojiResIds = {AppResources.DrawableRes.emoji_004, AppResources.DrawableRes.emoji_006, AppResources.DrawableRes.emoji_008, AppResources.DrawableRes.emoji_011, AppResources.DrawableRes.emoji_012,
			AppResources.DrawableRes.emoji_013, AppResources.DrawableRes.emoji_015, AppResources.DrawableRes.emoji_016, AppResources.DrawableRes.emoji_024, AppResources.DrawableRes.emoji_025, AppResources.DrawableRes.emoji_027, AppResources.DrawableRes.emoji_028, AppResources.DrawableRes.emoji_029, AppResources.DrawableRes.emoji_030,
			AppResources.DrawableRes.emoji_031, AppResources.DrawableRes.emoji_032, AppResources.DrawableRes.emoji_033, AppResources.DrawableRes.emoji_035, AppResources.DrawableRes.emoji_037, AppResources.DrawableRes.emoji_039,
			AppResources.DrawableRes.emoji_041, AppResources.DrawableRes.emoji_045, AppResources.DrawableRes.emoji_048, AppResources.DrawableRes.emoji_049, AppResources.DrawableRes.emoji_050, AppResources.DrawableRes.emoji_055, AppResources.DrawableRes.emoji_057, AppResources.DrawableRes.emoji_059,
			AppResources.DrawableRes.emoji_062, AppResources.DrawableRes.emoji_065, AppResources.DrawableRes.emoji_066, AppResources.DrawableRes.emoji_067, AppResources.DrawableRes.emoji_070, AppResources.DrawableRes.emoji_073, AppResources.DrawableRes.emoji_076,
			AppResources.DrawableRes.emoji_077, AppResources.DrawableRes.emoji_078, AppResources.DrawableRes.emoji_087, AppResources.DrawableRes.emoji_088, AppResources.DrawableRes.emoji_090, AppResources.DrawableRes.emoji_091, AppResources.DrawableRes.emoji_092,
			AppResources.DrawableRes.emoji_098, AppResources.DrawableRes.emoji_099};
	
	/**
	 * 创建一组表情
	 * @return 创建好的一组表情
	 */
	private static Emojicon[] createEmojicons(int[] resIds, String[] emojiTexts) {
		// The result is sized by the id array, so the text array needs at least as many entries. A
		// shorter one throws ArrayIndexOutOfBoundsException, and any extra texts are ignored. Both
		// pairs here match, 99 to 99 and 44 to 44, so adding a face means adding to both arrays at
		// the same index.
		Emojicon[] datas = new Emojicon[resIds.length];
		
		// 创建表情
		for (int i = 0; i < resIds.length; i++) {
			// Index i binds a text to an image. In the simplified set, index 3 is "[发呆]" with
			// emoji_004, and in the traditional set, index 0 is "[發呆]" with the same emoji_004.
			// Every entry, traditional ones included, gets type WX_EMOJI.
			datas[i] = new Emojicon(resIds[i], emojiTexts[i], Emojicon.EmojiconType.WX_EMOJI);
		}
		
		// Entries are never null, because every slot up to resIds.length is filled by the loop.
		return datas;
	}
	
	/**
	 * Static fields initialise in textual order, so this line must stay below the arrays it reads.
	 * Moved above them, it would receive null arrays and class initialisation would fail.
	 */
	private static final Emojicon[] emojicons = createEmojicons(emojiResIds, emojiTexts);
	/**
	 * Returns the one shared array on every call rather than a fresh one, so a caller that writes
	 * into it changes the set seen by every later caller.
	 */
	public static Emojicon[] getEmojicons() {
		return emojicons;
	}
	
	/**
	 * Built from its own pair of arrays, but its entries reuse drawable ids from the simplified
	 * set, so one image id appears under two different texts.
	 */
	private static final Emojicon[] traditionalEmojicons = createEmojicons(traditionalEmojiResIds, traditionalEmojiTexts);
	/**
	 * Also returns the single shared array, never a per-call copy.
	 */
	public static Emojicon[] getTraditionalEmojicons() {
		return traditionalEmojicons;
	}
}

/*
 * Holds the static data the screens share. Every table has 26 entries, one per letter A to Z, and
 * the same index picks the same word in all of them, so APP_CURRENT_IMAGE in 0..25 addresses each
 * table directly. Adding or moving a word means changing every table in step. Each TextMiniGame
 * row blanks the first letter, one inner letter and the last letter, and TextMiniGameAnswer holds
 * the letters in the same positions. The static fields outlive any one screen, so a screen that is
 * built again still finds the word that was left.
 */
package melremex.android.generalkids01;

import android.app.Activity;

/**
 * Base of every screen: the state they share and the content of the 26 letters A-Z, one word each.
 */
public class MainActivity extends Activity {

	// True until Menu's first start in this process sends the open-app statistic.
	public static boolean UpdateStatOpenApp = true;
	// Index of the word on screen, shared by WordFunny and MiniGame.
	public static int APP_CURRENT_IMAGE = 0;

	/**
	 * Word pictures, w01 for A through w26 for Z, so index i is the i-th letter.
	 */
	public static final int[] ImageWord = {
		R.drawable.w01, R.drawable.w02, R.drawable.w03, R.drawable.w04, R.drawable.w05, R.drawable.w06, R.drawable.w07, R.drawable.w08, R.drawable.w09, R.drawable.w10, R.drawable.w11, R.drawable.w12, R.drawable.w13, R.drawable.w14, R.drawable.w15, R.drawable.w16, R.drawable.w17, R.drawable.w18, R.drawable.w19, R.drawable.w20, R.drawable.w21, R.drawable.w22, R.drawable.w23, R.drawable.w24, R.drawable.w25, R.drawable.w26};
	/**
	 * Pictures shown by MiniGame and Quiz, in the same order; the tests tell which word is on
	 * screen by which of these resources the picture was made from.
	 */
	public static final int[] ImageWordMiniGame = {
		R.drawable.m01, R.drawable.m02, R.drawable.m03, R.drawable.m04, R.drawable.m05, R.drawable.m06, R.drawable.m07, R.drawable.m08, R.drawable.m09, R.drawable.m10, R.drawable.m11, R.drawable.m12, R.drawable.m13, R.drawable.m14, R.drawable.m15, R.drawable.m16, R.drawable.m17, R.drawable.m18, R.drawable.m19, R.drawable.m20, R.drawable.m21, R.drawable.m22, R.drawable.m23, R.drawable.m24, R.drawable.m25, R.drawable.m26};
	/**
	 * Raw sound resources, one per word, in the same order.
	 */
	public static final int[] Sound = {
		R.raw.v01, R.raw.v02, R.raw.v03, R.raw.v04, R.raw.v05, R.raw.v06, R.raw.v07, R.raw.v08, R.raw.v09, R.raw.v10, R.raw.v11, R.raw.v12, R.raw.v13, R.raw.v14, R.raw.v15, R.raw.v16, R.raw.v17, R.raw.v18, R.raw.v19, R.raw.v20, R.raw.v21, R.raw.v22, R.raw.v23, R.raw.v24, R.raw.v25, R.raw.v26};

	// Three spellings of each word, each with one letter replaced by "_".
	public static final String[][] TextMiniGame = {
		{"_pple", "Ap_le", "Appl_"},
		{"_all", "Ba_l", "Bal_"},
		{"_at", "C_t", "Ca_"},
		{"_og", "D_g", "Do_"},
		{"_gg", "E_g", "Eg_"},
		{"_ish", "Fi_h", "Fis_"},
		{"_oat", "Go_t", "Goa_"},
		{"_at", "H_t", "Ha_"},
		{"_gloo", "Ig_oo", "Iglo_"},
		{"_am", "J_m", "Ja_"},
		{"_ite", "Ki_e", "Kit_"},
		{"_ion", "Li_n", "Lio_"},
		{"_oon", "Mo_n", "Moo_"},
		{"_est", "Ne_t", "Nes_"},
		{"_wl", "O_l", "Ow_"},
		{"_ig", "P_g", "Pi_"},
		{"_ueen", "Qu_en", "Quee_"},
		{"_abbit", "Rab_it", "Rabbi_"},
		{"_un", "S_n", "Su_"},
		{"_ree", "Tr_e", "Tre_"},
		{"_mbrella", "Umbr_lla", "Umbrell_"},
		{"_an", "V_n", "Va_"},
		{"_hale", "Wh_le", "Whal_"},
		{"_ylophone", "Xylo_hone", "Xylophon_"},
		{"_ak", "Y_k", "Ya_"},
		{"_ebra", "Ze_ra", "Zebr_"}};
	// The missing letter of each spelling in TextMiniGame.
	public static final String[][] TextMiniGameAnswer = {
		{"A", "p", "e"},
		{"B", "l", "l"},
		{"C", "a", "t"},
		{"D", "o", "g"},
		{"E", "g", "g"},
		{"F", "s", "h"},
		{"G", "a", "t"},
		{"H", "a", "t"},
		{"I", "l", "o"},
		{"J", "a", "m"},
		{"K", "t", "e"},
		{"L", "o", "n"},
		{"M", "o", "n"},
		{"N", "s", "t"},
		{"O", "w", "l"},
		{"P", "i", "g"},
		{"Q", "e", "n"},
		{"R", "b", "t"},
		{"S", "u", "n"},
		{"T", "e", "e"},
		{"U", "e", "a"},
		{"V", "a", "n"},
		{"W", "a", "e"},
		{"X", "p", "e"},
		{"Y", "a", "k"},
		{"Z", "b", "a"}};

	/**
	 * Each word equals the first entry of its QuizChoice row, and QuizTest looks choices up here.
	 * In QuizChoice, the three wrong choices of row i are the words 7, 13 and 19 places on,
	 * wrapping past Z. For Zebra (25) that gives 32, 38 and 44 mod 26, which is 6 Goat, 12 Moon
	 * and 18 Sun, so the four choices in a row never repeat.
	 */
	public static final String[] QuizAnswer = {"Apple", "Ball", "Cat", "Dog", "Egg", "Fish", "Goat", "Hat", "Igloo", "Jam", "Kite", "Lion", "Moon", "Nest", "Owl", "Pig", "Queen", "Rabbit", "Sun", "Tree", "Umbrella", "Van", "Whale", "Xylophone", "Yak", "Zebra"};
	// Four choices for each word, the right one first.
	public static final String[][] QuizChoice = {
		{"Apple", "Hat", "Nest", "Tree"},
		{"Ball", "Igloo", "Owl", "Umbrella"},
		{"Cat", "Jam", "Pig", "Van"},
		{"Dog", "Kite", "Queen", "Whale"},
		{"Egg", "Lion", "Rabbit", "Xylophone"},
		{"Fish", "Moon", "Sun", "Yak"},
		{"Goat", "Nest", "Tree", "Zebra"},
		{"Hat", "Owl", "Umbrella", "Apple"},
		{"Igloo", "Pig", "Van", "Ball"},
		{"Jam", "Queen", "Whale", "Cat"},
		{"Kite", "Rabbit", "Xylophone", "Dog"},
		{"Lion", "Sun", "Yak", "Egg"},
		{"Moon", "Tree", "Zebra", "Fish"},
		{"Nest", "Umbrella", "Apple", "Goat"},
		{"Owl", "Van", "Ball", "Hat"},
		{"Pig", "Whale", "Cat", "Igloo"},
		{"Queen", "Xylophone", "Dog", "Jam"},
		{"Rabbit", "Yak", "Egg", "Kite"},
		{"Sun", "Zebra", "Fish", "Lion"},
		{"Tree", "Apple", "Goat", "Moon"},
		{"Umbrella", "Ball", "Hat", "Nest"},
		{"Van", "Cat", "Igloo", "Owl"},
		{"Whale", "Dog", "Jam", "Pig"},
		{"Xylophone", "Egg", "Kite", "Queen"},
		{"Yak", "Fish", "Lion", "Rabbit"},
		{"Zebra", "Goat", "Moon", "Sun"}};
}

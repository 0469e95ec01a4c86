/*
 * Runs alarm-clear challenge dialogs: typing a shown four-digit number, solving arithmetic,
 * tapping a symbol sequence in order, or picking the option that matches a target color or shape.
 * A numeric category string chooses the challenge kind and how many correct rounds it needs. show
 * runs a challenge with no callbacks, while showAction passes success and cancel runnables, and
 * success runs once the last required round is answered. Each show method builds its views and
 * keeps per-dialog state in one-element arrays and a StringBuilder that listeners capture. It
 * draws the first round and only then creates and shows the dialog, storing it in a holder array
 * so later handlers can dismiss it. On short screens the number and math challenges can swap the
 * on-screen keypad for the system keyboard; the choice is saved in default shared preferences and
 * applied by dismissing and rebuilding the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;

import widget.AutoSizeHelper;
import app.layout.LayoutHelper;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.EditorActionListener;
import ui.UiHelper;

/**
 * Instances are made only by the private constructor, called from show and showAction, and each
 * instance drives one challenge dialog at a time.
 */
public final class AlarmClearMethodPreviewDialog {

    /**
     * Ten outline symbols for the sequence-tap challenge. shuffledSymbols copies exactly ten
     * entries and the keypad lays out indexes 0 to 9 as two rows of five, so the array must keep
     * at least ten entries.
     */
    public static final String[] symbolsOutline = {"◯", "✕", "△", "▽", "□", "◇", "☆", "♡", "◎", "＋"};
    /**
     * Filled shapes for the color-match challenge. With six shapes and five options, two shapes
     * are reserved for the matching options and the other three options each draw a shape not used
     * yet, so no two options show the same shape.
     */
    public static final String[] symbolsFilled = {"●", "■", "▲", "▼", "◆", "★"};
    /**
     * One color per option button, so a round always has as many options as there are colors here.
     * Because each option gets a different color, exactly one option matches the target color.
     */
    public static final int[] optionColors = {
            Color.rgb(224, 31, 41),
            Color.rgb(13, 82, 242),
            Color.rgb(13, 148, 56),
            Color.rgb(242, 110, 15),
            Color.rgb(166, 31, 199)
    };

    /**
     * Hosting activity, used for strings, resources, preferences, system services and as the
     * context of every view built here.
     */
    public final Activity activity;
    /**
     * Colors for text, fills and borders, chosen light or dark from the activity in the
     * constructor.
     */
    public final DialogTheme theme;
    /**
     * Runs once, after the final required round is answered correctly and the dialog is dismissed;
     * show passes null, so each call site checks for null first.
     */
    public final Runnable onSuccess;
    /**
     * Handed to the dialog's cancel button in createChallengeDialog; null when opened through
     * show.
     */
    public final Runnable onCancel;

    /**
     * One arithmetic round: the text shown in the equation box and the integer the typed answer
     * must equal after Integer.parseInt.
     */
    private static final class MathChallengeProblem {

        /**
         * Operands, operator strings and the equals string joined by single spaces, with no answer
         * in it.
         */
        private final String prompt;
        /**
         * Always a positive whole number no larger than 3000, so it fits the four-digit input
         * limit.
         */
        private final int answer;

        private MathChallengeProblem(String prompt, int answer) {
            this.prompt = prompt;
            this.answer = answer;
        }
    }

    /**
     * One tappable color-match button, pairing a shape from symbolsFilled with a color from
     * optionColors.
     */
    private static final class ColorMatchOption {

        private final String shape;
        private final int color;

        private ColorMatchOption(String symbol, int color) {
            this.shape = symbol;
            this.color = color;
        }
    }

    /**
     * One color-match round. The reference view shows the target shape in the target color, and
     * matchColor decides whether a tap is judged by color or by shape.
     */
    private static final class ColorMatchProblem {

        private final int color;
        private final String shape;
        private final boolean matchColor;
        /**
         * Options in shuffled order; startNextColorMatchProblem builds one button per entry in
         * this order.
         */
        private final ColorMatchOption[] options;

        private ColorMatchProblem(int targetColor, String targetSymbol, boolean matchColor, ColorMatchOption[] options) {
            this.color = targetColor;
            this.shape = targetSymbol;
            this.matchColor = matchColor;
            this.options = options;
        }
    }

    private AlarmClearMethodPreviewDialog(Activity activity, Runnable success, Runnable cancel) {
        this.activity = activity;
        // Light or dark styling is read once here and kept for the life of this instance.
        this.theme = new DialogTheme(DialogTheme.isLightTheme(activity));
        this.onSuccess = success;
        this.onCancel = cancel;
    }

    /** Dismisses the current dialog (hiding the soft keyboard first if it was in use) and reopens it. */
    private void switchInputMode(boolean useSystemKeyboard, View inputView, DialogBuilder dialog, Runnable reopen) {
        // The keyboard is hidden before the dismiss, because hideSoftInputFromWindow needs the
        // window token of the input view, which belongs to the dialog about to be removed.
        if (useSystemKeyboard) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                inputView.clearFocus();
            }
        }
        // The holder can still be null if the mode button fires before the dialog is stored; then
        // only the reopen is scheduled.
        if (dialog != null) {
            dialog.dismiss();
        }
        View decorView = activity.getWindow().getDecorView();
        // The reopen builds a whole new dialog with fresh counters, so progress toward the
        // required count starts again at zero after a mode switch.
        if (useSystemKeyboard) {
            // When the system keyboard was in use, the rebuilt dialog waits 300 ms, which gives
            // the closing keyboard time to finish before the new dialog appears.
            decorView.postDelayed(reopen, 300L);
            return;
        }
        // On-screen keypad case: the reopen runs on the next pass of the main message queue, after
        // the dismiss has been handled.
        decorView.post(reopen);
    }

    /** Checks a complete four digit input against the current number and advances or finishes. */
    private void checkNumberInput(int requiredCount, TextView currentNumberText, TextView inputText,
                                  TextView progressText, TextView errorText, StringBuilder currentNumberInput,
                                  Random random, int[] correctNumberChallengeCount, String[] currentNumber,
                                  DialogBuilder[] dialogHolder) {
        // Fewer than four characters are never judged. Typing only clears the error text, keeping
        // its space if it was shown so the layout does not jump.
        if (currentNumberInput.length() < 4) {
            hideChallengeErrorTextAfterInput(errorText);
            return;
        }
        // Compared as strings, so leading zeros count: a target of "0042" needs all four digits
        // typed, and "42" never matches.
        if (!currentNumber[0].equals(currentNumberInput.toString())) {
            // A wrong four-digit entry shows the mismatch message and empties the input, but keeps
            // the correct count; only a correct entry moves progress.
            errorText.setText(activity.getString(R.string.number_diff_message));
            errorText.setVisibility(View.VISIBLE);
            currentNumberInput.setLength(0);
            // With the system keyboard this sets the EditText to empty, and the watcher then sees
            // text equal to the builder and returns, so this error message is not hidden at once.
            updateNumberInputDisplay(inputText, currentNumberInput.toString());
            return;
        }
        // The counter lives in a one-element array so the key listeners and text watcher, which
        // capture it, all see the same value.
        int correctCount = correctNumberChallengeCount[0] + 1;
        correctNumberChallengeCount[0] = correctCount;
        // Example: for category 12 the required count is 3, so the third correct entry dismisses
        // the dialog and runs onSuccess instead of drawing a fourth number.
        if (correctCount >= requiredCount) {
            DialogBuilder dialog = dialogHolder[0];
            if (dialog != null) {
                dialog.dismiss();
            }
            if (onSuccess != null) {
                onSuccess.run();
            }
            return;
        }
        // Draws a fresh random number, clears the input and sets the progress text to the next
        // round.
        startNextNumberChallenge(random, currentNumber, currentNumberInput, currentNumberText, inputText,
                progressText, errorText, correctCount, requiredCount);
    }

    /**
     * Used by the math challenge's OK button: disabled while the answer is empty or just rejected,
     * and dimmed to 42 percent opacity so the state is visible.
     */
    static void setCompleteButtonEnabled(TextView button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1.0f : 0.42f);
    }

    /**
     * Tells whether a category string maps to one of the four challenge kinds that show and
     * showAction can open.
     */
    public static boolean canPreview(String categoryNo) {
        // Stays -1 when parsing throws, for example on null or non-numeric text, and -1 matches no
        // range below, so such input yields false.
        int categoryNoInt = -1;
        try {
            categoryNoInt = Integer.parseInt(categoryNo);
        } catch (Exception ignore) {
        }

        // 2, 12 and 13 are number entry; 3 to 11 are math; 15 to 17 are sequence tap; 18 to 20 are
        // color match. Everything else, such as 1 or 14, returns false.
        return (categoryNoInt == 2) || (categoryNoInt == 12) || (categoryNoInt == 13)
                || ((categoryNoInt >= 3) && (categoryNoInt <= 11))
                || ((categoryNoInt >= 15) && (categoryNoInt <= 20));
    }

    /**
     * Resets the sequence-tap entry. Slots are set to null rather than only lowering the count,
     * because formatSequenceSymbols skips null slots.
     */
    final void clearSequenceTapInput(String[] typedSequence, int[] typedCount,
                                     TextView inputText, TextView errorText) {
        for (int i = 0; i < typedSequence.length; i++) {
            typedSequence[i] = null;
        }
        typedCount[0] = 0;
        updateSequenceTapInputDisplay(inputText, typedSequence, 0);
        // Passing null keeps the current error visible; the tap handler does this after a wrong
        // sequence so the message survives the reset it causes.
        if (errorText != null) {
            hideChallengeErrorTextAfterInput(errorText);
        }
    }

    /**
     * Shared vertical container for a challenge's views, centered horizontally with 22 dp side
     * padding; the math and number dialogs override the padding afterwards.
     */
    private LinearLayout createChallengeBody() {
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 8),
                UiHelper.dpToPixels(activity, 22), 0);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        return body;
    }

    /**
     * Wraps the body in a scroll view and builds a dialog that back presses and outside taps
     * cannot close, so it ends only through a correct answer or the cancel button.
     */
    private DialogBuilder createChallengeDialog(String categoryName, LinearLayout body) {
        ScrollView bodyScrollView = new ScrollView(activity);
        bodyScrollView.setFillViewport(false);
        bodyScrollView.setVerticalScrollBarEnabled(true);
        // Scrollbar fading is disabled so the bar stays visible and shows that a long body, such
        // as a keypad on a short screen, can scroll.
        bodyScrollView.setScrollbarFadingEnabled(false);
        bodyScrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // MATCH_PARENT width with WRAP_CONTENT height lets the body grow past the scroll view,
        // which is what makes scrolling possible.
        bodyScrollView.addView(body, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        DialogBuilder dialog = new DialogBuilder(activity, theme);
        dialog.setTitle(categoryName);
        dialog.setBody(bodyScrollView);
        // Both the builder's own setting and the underlying dialog's cancelable flag are switched
        // off.
        dialog.disableCancelOnTouchOutside();
        dialog.dialog.setCancelable(false);
        dialog.itemHeight = 46;
        // Every button already in the button container is resized to itemHeight, converted from dp
        // to pixels, before the buttons are styled and the cancel button is added.
        for (int i = 0; i < dialog.buttonBar.getChildCount(); i++) {
            View child = dialog.buttonBar.getChildAt(i);
            LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            childParams.height = UiHelper.dpToPixels(dialog.activity, dialog.itemHeight);
            child.setLayoutParams(childParams);
        }
        dialog.applyCompactButtonStyle();
        // The cancel button takes onCancel directly, which is null when the dialog came from show.
        dialog.addDismissingButton(
                activity.getString(R.string.setting_cancel_button), onCancel);
        dialog.maxWidthDp = 380;
        dialog.horizontalMarginDp = 38;

        return dialog;
    }

    /**
     * Answer field used when the system keyboard is chosen: a numeric keyboard, a done action and
     * at most four characters, the same limit the on-screen keypads apply.
     */
    private EditText createChallengeEditText() {
        EditText input = new EditText(activity);
        input.setTextColor(theme.titleColor);
        input.setHintTextColor(theme.dividerColor);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        input.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        input.setGravity(Gravity.CENTER);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Four characters is enough for every answer here: four-digit targets run to 9999 and math
        // answers reach at most 3000.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setPadding(UiHelper.dpToPixels(activity, 8), 0,
                UiHelper.dpToPixels(activity, 8), 0);
        input.setBackground(UiHelper.createInputBackground(
                activity, theme.neutralColor, theme.fillColor));
        return input;
    }

    /**
     * The label names the mode the user would switch to: on-screen number keys while the system
     * keyboard is active, and the system keyboard otherwise.
     */
    private TextView createChallengeInputModeButton(boolean useSystemKeyboard, Runnable action) {
        int labelResId = useSystemKeyboard
                ? R.string.use_onscreen_number_keys : R.string.use_system_keyboard;
        TextView button = UiHelper.createChipView(activity, theme, activity.getString(labelResId), false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setMinHeight(0);
        button.setPadding(UiHelper.dpToPixels(activity, 8), 0,
                UiHelper.dpToPixels(activity, 8), 0);
        button.setSingleLine(true);
        // Text may shrink from 15 sp down to 9 sp in 1 sp steps to fit a single line on narrow
        // screens.
        AutoSizeHelper.setUniformAutoSize(button, 9, 15, 1, TypedValue.COMPLEX_UNIT_SP);
        button.setOnClickListener(new RunnableClickListener(action));
        return button;
    }

    /**
     * Rows of the number keypad. Compact screens get two rows of five digits plus a clear and
     * erase row; taller screens get a phone-style 3 by 3 grid with clear, zero and erase at the
     * bottom.
     */
    private String[][] createChallengeKeyRows() {
        if (useCompactChallengeKeypad()) {
            // Key labels double as commands: listeners compare the text with the clear string and
            // the erase character, so the labels here must match those checks.
            return new String[][]{{"1", "2", "3", "4", "5"}, {"6", "7", "8", "9", "0"},
                    {activity.getString(R.string.clear), "\u232b"}};
        }
        return new String[][]{{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"},
                {activity.getString(R.string.clear), "0", "\u232b"}};
    }

    /**
     * Full-width layout params with only a top margin, used to stack the challenge views.
     */
    private static LinearLayout.LayoutParams createChallengeLayoutParams(int topMargin, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.setMargins(0, topMargin, 0, 0);
        return params;
    }

    /**
     * Same as createChallengeLayoutParams plus 18 dp side margins; the math body has only 4 dp
     * side padding, so the margins inset its content.
     */
    private LinearLayout.LayoutParams createMathChallengeLayoutParams(int topMargin, int height) {
        LinearLayout.LayoutParams params = createChallengeLayoutParams(topMargin, height);
        params.leftMargin = UiHelper.dpToPixels(activity, 18);
        params.rightMargin = UiHelper.dpToPixels(activity, 18);
        return params;
    }

    /**
     * Picks one of four operations with equal chance and builds operands so the answer is always a
     * positive whole number. Mode 0 uses 1 to 10, mode 1 uses 1 to 100 for addition and
     * subtraction and 1 to 20 for multiplication and division, and any other mode uses three terms
     * up to 1000 or two-digit products.
     */
    final MathChallengeProblem createMathChallengeProblem(Random random, int mathOperationMode) {
        switch (mathOperationMode) {
            case 0:
                switch (random.nextInt(4)) {
                    case 0: {
                        int left = random.nextInt(10) + 1;
                        int right = random.nextInt(10) + 1;
                        String prompt = createMathExpression(left, R.string.plus, right);
                        return new MathChallengeProblem(prompt, left + right);
                    }
                    case 1: {
                        int left = random.nextInt(10) + 1;
                        int right = random.nextInt(10) + 1;
                        // Subtraction is built backwards from a sum so the result is never
                        // negative. Example: left 3 and right 5 show 8 minus 3, and the answer is
                        // 5.
                        String prompt = createMathExpression(left + right, R.string.minus, left);
                        return new MathChallengeProblem(prompt, right);
                    }
                    case 2: {
                        int left = random.nextInt(10) + 1;
                        int right = random.nextInt(10) + 1;
                        String prompt = createMathExpression(left, R.string.multiplication, right);
                        return new MathChallengeProblem(prompt, left * right);
                    }
                    default: {
                        // Division is built from a product so it always divides evenly. Example:
                        // right 4 and answer 7 show 28 divided by 4, and the answer is 7.
                        int right = random.nextInt(10) + 1;
                        int answer = random.nextInt(10) + 1;
                        String prompt = createMathExpression(right * answer, R.string.division, right);
                        return new MathChallengeProblem(prompt, answer);
                    }
                }
            case 1:
                switch (random.nextInt(4)) {
                    case 0: {
                        int left = random.nextInt(100) + 1;
                        int right = random.nextInt(100) + 1;
                        String prompt = createMathExpression(left, R.string.plus, right);
                        return new MathChallengeProblem(prompt, left + right);
                    }
                    case 1: {
                        int left = random.nextInt(100) + 1;
                        int right = random.nextInt(100) + 1;
                        String prompt = createMathExpression(left + right, R.string.minus, left);
                        return new MathChallengeProblem(prompt, right);
                    }
                    case 2: {
                        int left = random.nextInt(20) + 1;
                        int right = random.nextInt(20) + 1;
                        String prompt = createMathExpression(left, R.string.multiplication, right);
                        return new MathChallengeProblem(prompt, left * right);
                    }
                    default: {
                        int right = random.nextInt(20) + 1;
                        int answer = random.nextInt(20) + 1;
                        String prompt = createMathExpression(right * answer, R.string.division, right);
                        return new MathChallengeProblem(prompt, answer);
                    }
                }
            // Any mode other than 0 or 1 lands here. showMathChallengeDialog passes 2 for
            // categories 5, 8 and 11.
            default: {
                switch (random.nextInt(4)) {
                    case 0: {
                        int left = random.nextInt(1000) + 1;
                        int middle = random.nextInt(1000) + 1;
                        int right = random.nextInt(1000) + 1;
                        String prompt = createMathExpression(left, R.string.plus, middle,
                                R.string.plus, right);
                        // Three terms of at most 1000 each give a sum of at most 3000, within the
                        // four-character input limit.
                        return new MathChallengeProblem(prompt, left + middle + right);
                    }
                    case 1: {
                        int left = random.nextInt(1000) + 1;
                        int middle = random.nextInt(1000) + 1;
                        int right = random.nextInt(1000) + 1;
                        // The shown total minus two of its terms leaves the third. Example: 300,
                        // 200 and 50 show 550 minus 300 minus 200, and the answer is 50.
                        String prompt = createMathExpression(left + middle + right,
                                R.string.minus, left, R.string.minus, middle);
                        return new MathChallengeProblem(prompt, right);
                    }
                    case 2: {
                        // A two-digit number from 10 to 99 times a number from 10 to 30, so the
                        // largest product is 99 times 30, which is 2970.
                        int left = random.nextInt(90) + 10;
                        int right = random.nextInt(21) + 10;
                        String prompt = createMathExpression(left, R.string.multiplication, right);
                        return new MathChallengeProblem(prompt, left * right);
                    }
                    default: {
                        // The quotient is two digits and the divisor is 10 to 30, so the shown
                        // dividend is at most 2970 and the division is exact.
                        int answer = random.nextInt(90) + 10;
                        int right = random.nextInt(21) + 10;
                        String prompt = createMathExpression(right * answer, R.string.division, right);
                        return new MathChallengeProblem(prompt, answer);
                    }
                }
            }
        }
    }

    /**
     * Three-operand version. Each operator string is trimmed, then all parts are joined by single
     * spaces and the equals string is added; the fifth argument is printed as the third operand,
     * before the equals sign.
     */
    private String createMathExpression(int left, int operatorResId, int right, int operatorResId2, int answer) {
        String op1 = activity.getString(operatorResId).trim();
        String op2 = activity.getString(operatorResId2).trim();
        return left + " " + op1 + " " + right + " " + op2 + " " + answer + " " + activity.getString(R.string.equal).trim();
    }

    /**
     * Red error line, GONE at first so it takes no space until a wrong answer makes it visible.
     */
    private TextView createNumberChallengeErrorText() {
        TextView error = new TextView(activity);
        error.setTextColor(Color.rgb(255, 95, 87));
        error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        error.setGravity(Gravity.CENTER);
        error.setVisibility(View.GONE);
        return error;
    }

    /**
     * On-screen keypad display. The update methods put the hint text here in the divider color
     * while it is empty and the typed digits in the title color otherwise.
     */
    private TextView createNumberChallengeInputDisplay() {
        TextView numberInput = new TextView(activity);
        numberInput.setTextColor(theme.dividerColor);
        numberInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        numberInput.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        numberInput.setGravity(Gravity.CENTER);
        numberInput.setSingleLine(true);
        AutoSizeHelper.setUniformAutoSize(numberInput, 18, 30, 1, TypedValue.COMPLEX_UNIT_SP);
        numberInput.setBackground(UiHelper.createInputBackground(
                activity, theme.neutralColor, theme.fillColor));
        return numberInput;
    }

    /**
     * Key sizes depend on the label: 23 sp for erase, 15 sp for the clear text and 26 sp
     * otherwise. Only single-digit keys get auto-sizing between 22 and 32 sp.
     */
    private TextView createNumberChallengeKey(String keyText) {
        TextView key = UiHelper.createChipView(activity, theme, keyText, false);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                "\u232b".equals(keyText) ? 23 : activity.getString(R.string.clear).equals(keyText) ? 15 : 26);
        key.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        key.setMinHeight(0);
        key.setPadding(UiHelper.dpToPixels(activity, 8), 0, UiHelper.dpToPixels(activity, 8), 0);
        key.setSingleLine(true);
        if ((keyText.length() == 1) && Character.isDigit(keyText.charAt(0))) {
            AutoSizeHelper.setUniformAutoSize(key, 22, 32, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        return key;
    }

    /**
     * Bold centered text that shows "current / required" progress; the dialogs reposition and
     * resize it to fit their layouts.
     */
    private TextView createNumberChallengeProgressText() {
        TextView progress = new TextView(activity);
        progress.setTextColor(theme.dividerColor);
        progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        progress.setGravity(Gravity.CENTER);
        progress.setTypeface(null, Typeface.BOLD);
        return progress;
    }

    /**
     * Joins the first count entries with two spaces between them, skipping null entries and never
     * reading past the array's end. Example: count 3 over A, B, null, D gives "A  B".
     */
    private static String formatSequenceSymbols(int count, String[] symbols) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count && i < symbols.length; i++) {
            if (symbols[i] == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("  ");
            }
            builder.append(symbols[i]);
        }
        return builder.toString();
    }

    /**
     * Clears the message and hides it; keepLayout chooses INVISIBLE, which keeps its height, over
     * GONE, which removes it.
     */
    static void hideChallengeErrorText(TextView errorText, boolean keepLayout) {
        errorText.setText("");
        errorText.setVisibility(keepLayout ? View.INVISIBLE : View.GONE);
    }

    /**
     * Keeps the current layout: a shown error becomes INVISIBLE so the views below do not jump
     * while typing, and one already GONE stays GONE.
     */
    static void hideChallengeErrorTextAfterInput(TextView errorText) {
        hideChallengeErrorText(errorText, errorText.getVisibility() != View.GONE);
    }

    /**
     * Opens a challenge with no callbacks. Unknown or non-numeric categories open nothing, because
     * -1 and values outside the ranges below match no branch.
     */
    public static void show(Activity activity, String categoryNo, String categoryName) {
        int categoryNoInt = -1;
        try {
            categoryNoInt = Integer.parseInt(categoryNo);
        } catch (Exception ignore) {
        }

        // Null success and cancel: the challenge can be completed or cancelled but nothing runs
        // afterwards.
        AlarmClearMethodPreviewDialog preview = new AlarmClearMethodPreviewDialog(activity, null, null);

        if (categoryNoInt == 2 || categoryNoInt == 12 || categoryNoInt == 13) {
            preview.showNumberInputChallengeDialog(categoryName, categoryNoInt);
        } else if ((categoryNoInt >= 3) && (categoryNoInt <= 11)) {
            preview.showMathChallengeDialog(categoryName, categoryNoInt);
        } else if ((categoryNoInt >= 15) && (categoryNoInt <= 17)) {
            preview.showSequenceTapChallengeDialog(categoryName, categoryNoInt);
        } else if ((categoryNoInt >= 18) && (categoryNoInt <= 20)) {
            preview.showColorMatchChallengeDialog(categoryName, categoryNoInt);
        }
    }

    /**
     * Opens the same challenges with callbacks. Input that canPreview rejects returns before any
     * dialog is built.
     */
    public static void showAction(Activity activity, String categoryNo, String categoryName,
                                  Runnable success, Runnable cancel) {
        int categoryNoInt = -1;
        try {
            categoryNoInt = Integer.parseInt(categoryNo);
        } catch (Exception ignore) {
        }

        // The parsed value is turned back into a string for canPreview, so a failed parse becomes
        // "-1" and is rejected.
        if (!canPreview(String.valueOf(categoryNoInt))) {
            return;
        }

        AlarmClearMethodPreviewDialog preview = new AlarmClearMethodPreviewDialog(activity, success, cancel);

        if (categoryNoInt == 2 || categoryNoInt == 12 || categoryNoInt == 13) {
            preview.showNumberInputChallengeDialog(categoryName, categoryNoInt);
        } else if (categoryNoInt >= 3 && categoryNoInt <= 11) {
            preview.showMathChallengeDialog(categoryName, categoryNoInt);
        } else if (categoryNoInt <= 17) {
            preview.showSequenceTapChallengeDialog(categoryName, categoryNoInt);
        } else {
            preview.showColorMatchChallengeDialog(categoryName, categoryNoInt);
        }
    }

    /**
     * Color-match challenge: each round shows a target symbol and asks for the option matching its
     * color or its shape. Unlike the other challenges, option buttons are rebuilt every round.
     */
    private void showColorMatchChallengeDialog(String categoryName, int categoryNo) {
        Random random = new Random();
        // Category 18 needs 3 correct rounds, 20 needs 7, and 19 needs 5.
        int requiredCount = (categoryNo == 18) ? 3 : ((categoryNo == 20) ? 7 : 5);
        // One-element holders let the option listeners, rebuilt each round, share the count and
        // current problem.
        int[] correctCount = {0};
        ColorMatchProblem[] currentProblem = new ColorMatchProblem[1];

        TextView conditionText = new TextView(activity);
        conditionText.setTextColor(theme.titleColor);
        conditionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        conditionText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        conditionText.setGravity(Gravity.CENTER);
        conditionText.setSingleLine(true);

        // Reference view drawn with a shadow; option views are drawn without one.
        ColorMatchShapeView referenceView = new ColorMatchShapeView(activity, true);
        TextView progressText = createNumberChallengeProgressText();
        TextView errorText = createNumberChallengeErrorText();
        LinearLayout optionsRow = new LinearLayout(activity);
        DialogBuilder[] dialogHolder = new DialogBuilder[1];

        LinearLayout body = createChallengeBody();
        TextView message = UiHelper.createDescriptionView(activity, theme);
        message.setText(activity.getString(R.string.color_match_message));
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 12));
        body.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout conditionRow = new LinearLayout(activity);
        conditionRow.setOrientation(LinearLayout.HORIZONTAL);
        conditionRow.setGravity(Gravity.CENTER);
        conditionRow.setPadding(
                UiHelper.dpToPixels(activity, 12), 0,
                UiHelper.dpToPixels(activity, 12), 0);
        conditionRow.setBackground(UiHelper.createRoundedDrawable(
                activity, theme.mutedColor, theme.fillColor, 1));
        LinearLayout.LayoutParams conditionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        conditionParams.rightMargin = UiHelper.dpToPixels(activity, 12);
        conditionRow.addView(conditionText, conditionParams);
        conditionRow.addView(referenceView, new LinearLayout.LayoutParams(
                UiHelper.dpToPixels(activity, 86), ViewGroup.LayoutParams.MATCH_PARENT));
        body.addView(conditionRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPixels(activity, 70)));
        body.addView(progressText, createChallengeLayoutParams(
                UiHelper.dpToPixels(activity, 8), ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(errorText, createChallengeLayoutParams(
                UiHelper.dpToPixels(activity, 4), ViewGroup.LayoutParams.WRAP_CONTENT));

        optionsRow.setOrientation(LinearLayout.HORIZONTAL);
        optionsRow.setGravity(Gravity.CENTER);
        body.addView(optionsRow, createChallengeLayoutParams(
                UiHelper.dpToPixels(activity, 8), UiHelper.dpToPixels(activity, 62)));

        // The first round is drawn before the dialog exists, so dialogHolder is still null here;
        // the success path checks for null before dismissing.
        startNextColorMatchProblem(
                random, currentProblem, correctCount, requiredCount,
                conditionText, referenceView, progressText, errorText,
                optionsRow, dialogHolder);
        dialogHolder[0] = createChallengeDialog(categoryName, body);
        dialogHolder[0].show();
    }

    /**
     * Math challenge: the user solves problems until the required count is reached. Answers come
     * from the on-screen keypad or, on compact screens when chosen, from the system keyboard.
     */
    final void showMathChallengeDialog(final String categoryName, final int categoryNo) {
        final Random random = new Random();
        // Categories 6 to 8 need 3 correct answers, 9 to 11 need 5, and every other value, which
        // is 3 to 5 through show, needs 1.
        final int requiredCount = (categoryNo >= 6) && (categoryNo <= 8) ? 3
                : (((categoryNo >= 9) && (categoryNo <= 11)) ? 5 : 1);
        // Difficulty runs in columns: 3, 6 and 9 are mode 0; 4, 7 and 10 are mode 1; everything
        // else, that is 5, 8 and 11, is mode 2.
        final int mathOperationMode = ((categoryNo == 3) || (categoryNo == 6) || (categoryNo == 9)) ? 0
                : (((categoryNo == 4) || (categoryNo == 7) || (categoryNo == 10)) ? 1 : 2);
        final int[] correctMathChallengeCount = {0};
        final MathChallengeProblem[] currentMathProblem = new MathChallengeProblem[1];
        final StringBuilder currentMathAnswerInput = new StringBuilder();
        // The system keyboard is possible only on compact screens; on taller ones the stored
        // preference is ignored and the on-screen keypad is always used.
        final boolean useSystemKeyboard = useCompactChallengeKeypad()
                && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("clear_method_use_system_keyboard", false);

        final TextView equationText = new TextView(activity);
        equationText.setTextColor(theme.titleColor);
        equationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        equationText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        equationText.setGravity(Gravity.CENTER);
        equationText.setSingleLine(true);
        AutoSizeHelper.setUniformAutoSize(equationText, 22, 38, 1, TypedValue.COMPLEX_UNIT_SP);
        equationText.setBackground(UiHelper.createRoundedDrawable(
                activity, theme.mutedColor, theme.fillColor, 1));

        // The same variable holds either an EditText or a display-only TextView, and the update
        // methods and later casts branch on that type.
        final TextView inputText = useSystemKeyboard
                ? createChallengeEditText()
                : createNumberChallengeInputDisplay();
        if (!useSystemKeyboard) {
            inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        final TextView mathProgressText = createNumberChallengeProgressText();
        final TextView mathErrorText = createNumberChallengeErrorText();
        // The button text has a refresh arrow prefix, while the content description keeps only the
        // label so screen readers do not read the arrow.
        String anotherProblemLabel = activity.getString(R.string.another_problem);
        final TextView anotherProblemButton = UiHelper.createChipView(
                activity, theme, "↻ " + anotherProblemLabel, false);
        anotherProblemButton.setContentDescription(anotherProblemLabel);
        anotherProblemButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        anotherProblemButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        anotherProblemButton.setMinHeight(0);
        anotherProblemButton.setPadding(UiHelper.dpToPixels(activity, 8), 0,
                UiHelper.dpToPixels(activity, 8), 0);
        anotherProblemButton.setSingleLine(true);
        AutoSizeHelper.setUniformAutoSize(anotherProblemButton, 10, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        final DialogBuilder[] dialogHolder = new DialogBuilder[1];

        LinearLayout body = createChallengeBody();
        // Side padding is cut to 4 dp, replacing the 22 dp set by createChallengeBody, and the
        // math views add their own 18 dp side margins.
        body.setPadding(UiHelper.dpToPixels(activity, 4),
                (useCondensedChallengeLayout() ? 0 : UiHelper.dpToPixels(activity, 8)),
                UiHelper.dpToPixels(activity, 4), 0);
        LinearLayout mathMetaRow = new LinearLayout(activity);
        mathMetaRow.setOrientation(LinearLayout.HORIZONTAL);
        mathMetaRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mathMetaRow.setPadding(0, 0, 0, 0);
        mathProgressText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mathProgressText.setPadding(UiHelper.dpToPixels(activity, 8), 0, 0, 0);
        mathProgressText.setSingleLine(true);
        AutoSizeHelper.setUniformAutoSize(mathProgressText, 11, 15, 1, TypedValue.COMPLEX_UNIT_SP);
        mathMetaRow.addView(mathProgressText, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The params returned after adding the button get margins and are then also used to add
        // the whole meta row to the body.
        LinearLayout.LayoutParams anotherProblemParams = LayoutHelper.addViewAndCreateParams(
                mathMetaRow, anotherProblemButton,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, UiHelper.dpToPixels(activity, 36)),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        anotherProblemParams.leftMargin = UiHelper.dpToPixels(activity, 18);
        anotherProblemParams.rightMargin = UiHelper.dpToPixels(activity, 18);
        anotherProblemParams.topMargin = UiHelper.dpToPixels(activity, 4);

        body.addView(equationText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiHelper.dpToPixels(activity,
                        (useCondensedChallengeLayout() ? 50 : 62))));
        body.addView(inputText, createMathChallengeLayoutParams(
                (useCondensedChallengeLayout() ? UiHelper.dpToPixels(activity, 4) : UiHelper.dpToPixels(activity, 8)),
                UiHelper.dpToPixels(activity,
                        (useCondensedChallengeLayout() ? 42 : 48))));
        // Order in the body: equation, answer field, progress and another-problem row, then the
        // error line.
        body.addView(mathMetaRow, anotherProblemParams);
        body.addView(mathErrorText, createMathChallengeLayoutParams(
                useCondensedChallengeLayout() ? UiHelper.dpToPixels(activity, 2) : UiHelper.dpToPixels(activity, 4),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // OK button that judges the answer. It starts disabled and dimmed, matching
        // setCompleteButtonEnabled(false), until something is typed.
        final TextView completeButton = UiHelper.createChipView(
                activity, theme, activity.getString(R.string.setting_ok_button), true);
        completeButton.setMinHeight(0);
        completeButton.setPadding(UiHelper.dpToPixels(activity, 12), 0,
                UiHelper.dpToPixels(activity, 12), 0);
        completeButton.setSingleLine(true);
        completeButton.setEnabled(false);
        completeButton.setAlpha(0.42f);

        // Verifies the answer; advances to the next problem or finishes after the required count.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty answer is ignored without showing an error, so OK pressed from the
                // keypad or keyboard before typing does nothing.
                String input = currentMathAnswerInput.toString().trim();
                if (input.length() == 0) {
                    return;
                }

                boolean correct;
                try {
                    // Any text that does not parse as an int counts as wrong, the same as a wrong
                    // number.
                    correct = Integer.parseInt(input) == currentMathProblem[0].answer;
                } catch (NumberFormatException e) {
                    correct = false;
                }

                // A wrong answer clears the input and disables OK, but keeps the correct count and
                // the same problem.
                if (!correct) {
                    mathErrorText.setText(activity.getString(R.string.number_diff_message));
                    mathErrorText.setVisibility(View.VISIBLE);
                    currentMathAnswerInput.setLength(0);
                    updateMathInputDisplay(inputText, currentMathAnswerInput.toString());
                    setCompleteButtonEnabled(completeButton, false);
                    return;
                }

                // Example: for category 7, requiredCount is 3, so the third correct answer closes
                // the dialog and runs onSuccess.
                correctMathChallengeCount[0]++;
                if (correctMathChallengeCount[0] >= requiredCount) {
                    if (dialogHolder[0] != null) {
                        dialogHolder[0].dismiss();
                    }
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                    return;
                }
                // A new problem resets the input and advances the progress text; OK is then
                // disabled because the input is empty again.
                startNextMathChallenge(random, mathOperationMode, currentMathProblem,
                        currentMathAnswerInput, equationText, inputText,
                        mathProgressText, mathErrorText,
                        correctMathChallengeCount[0], requiredCount);
                setCompleteButtonEnabled(completeButton, false);
            }
        });
        // Swaps in a new problem of the same mode without touching the correct count or the
        // progress text, and clears any error completely.
        anotherProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMathProblem[0] = createMathChallengeProblem(random, mathOperationMode);
                currentMathAnswerInput.setLength(0);
                equationText.setText(currentMathProblem[0].prompt);
                updateMathInputDisplay(inputText, currentMathAnswerInput.toString());
                setCompleteButtonEnabled(completeButton, false);
                hideChallengeErrorText(mathErrorText, false);
            }
        });

        // The mode switch exists only on compact screens, the only place the system keyboard can
        // be used.
        if (useCompactChallengeKeypad()) {
            TextView inputModeButton = createChallengeInputModeButton(useSystemKeyboard, new Runnable() {
                @Override
                public void run() {
                    // apply writes the new value to the in-memory preferences at once, so the
                    // dialog rebuilt by the reopen runnable reads the flipped setting.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("clear_method_use_system_keyboard", !useSystemKeyboard).apply();
                    switchInputMode(useSystemKeyboard, inputText, dialogHolder[0], new Runnable() {
                        @Override
                        public void run() {
                            showMathChallengeDialog(categoryName, categoryNo);
                        }
                    });
                }
            });
            body.addView(inputModeButton, createMathChallengeLayoutParams(
                    UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 46)));
        }

        // With the on-screen keypad, typing goes through MathKeyClickListener; with the system
        // keyboard, through the text watcher added below.
        if (!useSystemKeyboard) {
            LinearLayout keypad = new LinearLayout(activity);
            keypad.setOrientation(LinearLayout.VERTICAL);
            keypad.setGravity(Gravity.CENTER);
            // Compact math keypads add an OK key to the last row, because on compact screens the
            // real OK button is never placed in the dialog and this key calls its click handler.
            String[][] keyRows = useCompactChallengeKeypad()
                    ? new String[][]{{"1", "2", "3", "4", "5"}, {"6", "7", "8", "9", "0"},
                    {activity.getString(R.string.clear), "\u232b", activity.getString(R.string.setting_ok_button)}}
                    : createChallengeKeyRows();
            int mathKeyMargin = (useCompactChallengeKeypad() ? UiHelper.dpToPixels(activity, 2) : UiHelper.dpToPixels(activity, 4));
            int mathKeyRowMargin = (useCondensedChallengeLayout() ? UiHelper.dpToPixels(activity, 2) : UiHelper.dpToPixels(activity, 4));
            for (String[] keyRow : keyRows) {
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER);
                for (String keyText : keyRow) {
                    TextView key;
                    // The OK key is found by comparing the label with the OK string, and it gets
                    // the highlighted chip style.
                    if (activity.getString(R.string.setting_ok_button).equals(keyText)) {
                        key = UiHelper.createChipView(activity, theme, keyText, true);
                    } else {
                        key = createNumberChallengeKey(keyText);
                    }
                    key.setMinHeight(0);
                    key.setSingleLine(true);
                    LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                            0, UiHelper.dpToPixels(activity, 54), 1);
                    keyParams.setMargins(mathKeyMargin, mathKeyRowMargin, mathKeyMargin, mathKeyRowMargin);
                    row.addView(key, keyParams);
                    key.setOnClickListener(new MathKeyClickListener(keyText, completeButton,
                            currentMathAnswerInput, inputText, mathErrorText));
                }
                keypad.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            body.addView(keypad, createMathChallengeLayoutParams(
                    (useCondensedChallengeLayout()
                            ? UiHelper.dpToPixels(activity, 4) : UiHelper.dpToPixels(activity, 8)),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Draws the first problem and sets progress to "1 / n" before the dialog is created.
        startNextMathChallenge(random, mathOperationMode, currentMathProblem, currentMathAnswerInput,
                equationText, inputText, mathProgressText, mathErrorText,
                correctMathChallengeCount[0], requiredCount);

        // Keyboard input is copied into the shared StringBuilder so the OK handler reads the same
        // buffer in both input modes.
        if (useSystemKeyboard) {
            EditText challengeEditText = (EditText) inputText;
            challengeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    // Returns when the text already equals the buffer, which happens when code
                    // sets the field, such as clearing after a wrong answer, so that change does
                    // not hide the new error message.
                    if (value.equals(currentMathAnswerInput.toString())) {
                        return;
                    }
                    currentMathAnswerInput.setLength(0);
                    currentMathAnswerInput.append(value);
                    setCompleteButtonEnabled(completeButton, currentMathAnswerInput.length() > 0);
                    hideChallengeErrorTextAfterInput(mathErrorText);
                }
            });
            // Hands the keyboard's done action to an EditorActionListener that is given the OK
            // button.
            challengeEditText.setOnEditorActionListener(new EditorActionListener(completeButton, 0));
        }

        // Created after all views are in place, because the body is handed to the dialog here.
        dialogHolder[0] = createChallengeDialog(categoryName, body);
        // On taller screens OK becomes the dialog's action button; compact screens reach it only
        // through the keypad's OK key or the keyboard's action.
        if (!useCompactChallengeKeypad()) {
            completeButton.setMinHeight(UiHelper.dpToPixels(activity, 46));
            dialogHolder[0].addViewAboveButtons(completeButton, 22,
                    (useCondensedChallengeLayout() ? 4 : 8),
                    22, 0);
        }
        dialogHolder[0].show();
        // The focus request is posted 150 ms after show so the field is already inside the
        // dialog's window when the keyboard is asked to open.
        if (useSystemKeyboard) {
            EditText challengeEditText = (EditText) inputText;
            challengeEditText.postDelayed(new KeyboardFocusRunnable(challengeEditText), 150L);
        }
    }

    /**
     * Number challenge: a random four-digit number is shown and must be typed exactly. With the
     * on-screen keypad or the system keyboard, input is checked automatically once it reaches four
     * characters, with no OK button.
     */
    final void showNumberInputChallengeDialog(final String categoryName, final int categoryNo) {
        final Random random = new Random();
        // Category 12 needs 3 correct entries, 13 needs 5, and 2 needs 1.
        final int requiredCount = (categoryNo == 12) ? 3 : ((categoryNo == 13) ? 5 : 1);
        final int[] correctNumberChallengeCount = {0};
        final String[] currentNumber = new String[1];
        final StringBuilder currentNumberInput = new StringBuilder();
        // The same compact-screen gate and preference key as the math challenge, so switching the
        // mode in one challenge also switches it in the other.
        final boolean useSystemKeyboard = useCompactChallengeKeypad()
                && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("clear_method_use_system_keyboard", false);

        final TextView currentNumberText = new TextView(activity);
        currentNumberText.setTextColor(theme.titleColor);
        currentNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        currentNumberText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        currentNumberText.setGravity(Gravity.CENTER);
        currentNumberText.setLetterSpacing(0.08f);
        currentNumberText.setSingleLine(true);
        AutoSizeHelper.setUniformAutoSize(currentNumberText, 22, 38, 1, TypedValue.COMPLEX_UNIT_SP);
        currentNumberText.setBackground(UiHelper.createRoundedDrawable(
                activity, theme.mutedColor, theme.fillColor, 1));

        final TextView inputText = useSystemKeyboard
                ? createChallengeEditText()
                : createNumberChallengeInputDisplay();
        final TextView progressText = createNumberChallengeProgressText();
        final TextView errorText = createNumberChallengeErrorText();
        final DialogBuilder[] dialogHolder = new DialogBuilder[1];

        LinearLayout body = createChallengeBody();
        body.setPadding(UiHelper.dpToPixels(activity, 22),
                useCondensedChallengeLayout() ? 0 : UiHelper.dpToPixels(activity, 8),
                UiHelper.dpToPixels(activity, 22), 0);

        // Taller screens put the instruction and progress on one row above the number; condensed
        // screens drop the instruction and show the progress under the input instead.
        if (!useCondensedChallengeLayout()) {
            LinearLayout topRow = new LinearLayout(activity);
            topRow.setOrientation(LinearLayout.HORIZONTAL);
            topRow.setGravity(Gravity.CENTER_VERTICAL);
            topRow.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 8));

            TextView message = UiHelper.createDescriptionView(activity, theme);
            message.setText(activity.getString(R.string.alarm_stop_number_message));
            message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            message.setPadding(0, 0, UiHelper.dpToPixels(activity, 8), 0);
            message.setSingleLine(true);
            AutoSizeHelper.setUniformAutoSize(message, 10, 14, 1, TypedValue.COMPLEX_UNIT_SP);

            progressText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            progressText.setSingleLine(true);
            AutoSizeHelper.setUniformAutoSize(progressText, 11, 15, 1, TypedValue.COMPLEX_UNIT_SP);

            topRow.addView(message, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            topRow.addView(progressText, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutHelper.addViewWithParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, body, topRow);
        }

        body.addView(currentNumberText,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        useCondensedChallengeLayout() ? UiHelper.dpToPixels(activity, 50) : UiHelper.dpToPixels(activity, 68)));
        body.addView(inputText, createChallengeLayoutParams(
                useCondensedChallengeLayout() ? UiHelper.dpToPixels(activity, 4) : UiHelper.dpToPixels(activity, 8),
                UiHelper.dpToPixels(activity, useCondensedChallengeLayout() ? 42 : 50)));
        // The progress text is added once, either here or in the top row, since a view can have
        // only one parent.
        if (useCondensedChallengeLayout()) {
            body.addView(progressText, createChallengeLayoutParams(
                    UiHelper.dpToPixels(activity, 4), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        body.addView(errorText, createChallengeLayoutParams(
                useCondensedChallengeLayout() ? UiHelper.dpToPixels(activity, 2) : UiHelper.dpToPixels(activity, 4),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Same mode switch as the math challenge; the reopen rebuilds this number dialog, starting
        // from zero correct entries.
        if (useCompactChallengeKeypad()) {
            TextView inputModeButton = createChallengeInputModeButton(useSystemKeyboard, new Runnable() {
                @Override
                public void run() {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("clear_method_use_system_keyboard", !useSystemKeyboard).apply();
                    switchInputMode(useSystemKeyboard, inputText, dialogHolder[0], new Runnable() {
                        @Override
                        public void run() {
                            showNumberInputChallengeDialog(categoryName, categoryNo);
                        }
                    });
                }
            });
            body.addView(inputModeButton, createChallengeLayoutParams(
                    UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 46)));
        }

        if (!useSystemKeyboard) {
            LinearLayout keypad = new LinearLayout(activity);
            keypad.setOrientation(LinearLayout.VERTICAL);
            keypad.setGravity(Gravity.CENTER);
            String[][] numberRows = createChallengeKeyRows();
            int keyMargin = (useCompactChallengeKeypad() ? UiHelper.dpToPixels(activity, 2) : UiHelper.dpToPixels(activity, 4));
            int keyRowMargin = (useCondensedChallengeLayout() ? UiHelper.dpToPixels(activity, 2) : UiHelper.dpToPixels(activity, 4));

            for (String[] keyRow : numberRows) {
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER);
                for (final String keyNumber : keyRow) {
                    TextView key = createNumberChallengeKey(keyNumber);
                    LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                            0, UiHelper.dpToPixels(activity, 54), 1);
                    keyParams.setMargins(keyMargin, keyRowMargin, keyMargin, keyRowMargin);
                    row.addView(key, keyParams);
                    key.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Erase removes the last character and does nothing on an empty
                            // buffer; clear empties the buffer; digits are added only while fewer
                            // than four are present.
                            if ("\u232b".equals(keyNumber)) {
                                if (currentNumberInput.length() > 0) {
                                    currentNumberInput.deleteCharAt(currentNumberInput.length() - 1);
                                }
                            } else if (activity.getString(R.string.clear).equals(keyNumber)) {
                                currentNumberInput.setLength(0);
                            } else if (currentNumberInput.length() < 4) {
                                currentNumberInput.append(keyNumber);
                            }

                            updateNumberInputDisplay(inputText, currentNumberInput.toString());
                            // Every key press runs the check, so a full four-digit entry is judged
                            // right away with no OK step.
                            checkNumberInput(requiredCount, currentNumberText, inputText, progressText,
                                    errorText, currentNumberInput, random, correctNumberChallengeCount,
                                    currentNumber, dialogHolder);
                        }
                    });
                }
                keypad.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            body.addView(keypad, createChallengeLayoutParams(
                    UiHelper.dpToPixels(activity, useCondensedChallengeLayout() ? 4 : 8),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Draws the first number before the dialog is created; checkNumberInput checks the holder
        // for null before dismissing.
        startNextNumberChallenge(random, currentNumber, currentNumberInput, currentNumberText,
                inputText, progressText, errorText, correctNumberChallengeCount[0], requiredCount);

        // Keyboard input is copied into the same buffer the keypad uses, then judged by the same
        // checkNumberInput.
        if (useSystemKeyboard) {
            ((EditText) inputText).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    // Skips changes made by code, such as clearing the field after a wrong entry;
                    // without this, the check would run on the empty input and hide the error just
                    // shown.
                    if (value.equals(currentNumberInput.toString())) {
                        return;
                    }
                    currentNumberInput.setLength(0);
                    currentNumberInput.append(value);
                    checkNumberInput(requiredCount, currentNumberText, inputText, progressText,
                            errorText, currentNumberInput, random, correctNumberChallengeCount,
                            currentNumber, dialogHolder);
                }
            });
        }

        dialogHolder[0] = createChallengeDialog(categoryName, body);
        dialogHolder[0].show();
        // Posted after show so the field is attached to the dialog window before it asks for focus
        // and the keyboard.
        if (useSystemKeyboard) {
            EditText challengeEditText = (EditText) inputText;
            challengeEditText.postDelayed(new KeyboardFocusRunnable(challengeEditText), 150L);
        }
    }

    /**
     * Sequence-tap challenge: a row of distinct symbols is shown and must be tapped in the same
     * order on a shuffled 2 by 5 keypad. There is only one round, so the first fully correct entry
     * finishes it.
     */
    private void showSequenceTapChallengeDialog(String categoryName, int categoryNo) {
        Random random = new Random();
        // Category 15 shows 4 symbols, 17 shows 8, and 16 shows 6.
        final int visibleCount = (categoryNo == 15) ? 4 : ((categoryNo == 17) ? 8 : 6);
        final String[][] currentSequence = new String[1][];
        // Entry slots sized to the sequence length, so no more symbols can be typed than the
        // sequence holds.
        final String[] typedSequence = new String[visibleCount];
        final int[] typedCount = {0};

        TextView sequenceText = new TextView(activity);
        sequenceText.setTextColor(theme.titleColor);
        sequenceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        sequenceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        sequenceText.setGravity(Gravity.CENTER);
        sequenceText.setSingleLine(true);
        sequenceText.setBackground(UiHelper.createRoundedDrawable(
                activity, theme.mutedColor, theme.fillColor, 1));

        final TextView inputText = createNumberChallengeInputDisplay();
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        inputText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        inputText.setSingleLine(true);
        final TextView errorText = createNumberChallengeErrorText();
        final DialogBuilder[] dialogHolder = new DialogBuilder[1];

        LinearLayout body = createChallengeBody();
        TextView message = UiHelper.createDescriptionView(activity, theme);
        message.setText(activity.getString(R.string.sequence_tap_message));
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 12));
        body.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(sequenceText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPixels(activity, 54)));

        TextView inputLabel = UiHelper.createDescriptionView(activity, theme);
        inputLabel.setText(activity.getString(R.string.sequence_tap_input_label));
        inputLabel.setGravity(Gravity.LEFT);
        inputLabel.setPadding(0, 0, 0, 0);
        body.addView(inputLabel, createChallengeLayoutParams(UiHelper.dpToPixels(activity, 8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(inputText, createChallengeLayoutParams(UiHelper.dpToPixels(activity, 4),
                UiHelper.dpToPixels(activity, 42)));
        body.addView(errorText, createChallengeLayoutParams(UiHelper.dpToPixels(activity, 4),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout keypad = new LinearLayout(activity);
        keypad.setOrientation(LinearLayout.VERTICAL);
        keypad.setGravity(Gravity.CENTER);
        // The keypad uses its own Random and shuffle, so key order does not follow the order of
        // the shown sequence.
        String[] keys = shuffledSymbols(new Random());
        for (int r = 0; r < 2; r++) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            for (int c = 0; c < 5; c++) {
                // Row r, column c reads index r*5+c, covering indexes 0 to 9; every outline symbol
                // appears once, so every sequence symbol has a key.
                final String symbol = keys[r * 5 + c];
                TextView key = UiHelper.createChipView(activity, theme, symbol, false);
                key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                key.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                key.setMinHeight(0);
                key.setPadding(UiHelper.dpToPixels(activity, 4), 0, UiHelper.dpToPixels(activity, 4), 0);
                key.setSingleLine(true);
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                        0, UiHelper.dpToPixels(activity, 54), 1);
                keyParams.setMargins(UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 4),
                        UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 4));
                row.addView(key, keyParams);
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int count = typedCount[0];
                        // Taps after the slots are full are ignored.
                        if (count >= typedSequence.length) {
                            return;
                        }

                        typedSequence[count] = symbol;
                        count++;
                        typedCount[0] = count;
                        updateSequenceTapInputDisplay(inputText, typedSequence, count);
                        hideChallengeErrorTextAfterInput(errorText);
                        // Nothing is judged until the entry is as long as the shown sequence.
                        if (typedCount[0] < currentSequence[0].length) {
                            return;
                        }

                        String[] expected = currentSequence[0];
                        // Compares slot by slot; the first difference shows the wrong-order
                        // message and resets the entry, passing null so that message stays
                        // visible.
                        for (int i = 0; i < expected.length; i++) {
                            if (!TextUtils.equals(expected[i], typedSequence[i])) {
                                errorText.setText(activity.getString(R.string.sequence_tap_wrong));
                                errorText.setVisibility(View.VISIBLE);
                                clearSequenceTapInput(typedSequence, typedCount, inputText, null);
                                return;
                            }
                        }
                        // Success needs only this single correct entry; there is no progress
                        // count.
                        if (dialogHolder[0] != null) {
                            dialogHolder[0].dismiss();
                        }
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                });
            }
            keypad.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        body.addView(keypad, createChallengeLayoutParams(UiHelper.dpToPixels(activity, 8),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actionRow = new LinearLayout(activity);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setGravity(Gravity.CENTER);
        // Clear and erase reuse the number-key style, then get new text sizes; erase removes only
        // the last tapped symbol.
        TextView clearButton = createNumberChallengeKey(activity.getString(R.string.clear));
        TextView backspaceButton = createNumberChallengeKey("\u232b");
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        backspaceButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        clearButton.setOnClickListener(new SequenceClearClickListener(errorText, inputText, typedCount, typedSequence));
        backspaceButton.setOnClickListener(new SequenceBackspaceClickListener(errorText, inputText, typedCount, typedSequence));
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        clearParams.setMargins(0, 0, UiHelper.dpToPixels(activity, 5), 0);
        LinearLayout.LayoutParams backspaceParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        backspaceParams.setMargins(UiHelper.dpToPixels(activity, 5), 0, 0, 0);
        actionRow.addView(clearButton, clearParams);
        actionRow.addView(backspaceButton, backspaceParams);
        body.addView(actionRow, createChallengeLayoutParams(UiHelper.dpToPixels(activity, 6),
                UiHelper.dpToPixels(activity, 46)));

        // Taking the first visibleCount entries of a shuffled array gives a sequence without
        // repeats. Example: for category 15, four distinct outline symbols.
        String[] generated = shuffledSymbols(random);
        currentSequence[0] = new String[visibleCount];
        for (int i = 0; i < visibleCount; i++) {
            currentSequence[0][i] = generated[i];
        }
        sequenceText.setText(formatSequenceSymbols(visibleCount, currentSequence[0]));
        // Sets the empty-entry hint and count 0 before the first tap.
        clearSequenceTapInput(typedSequence, typedCount, inputText, null);
        hideChallengeErrorText(errorText, false);
        dialogHolder[0] = createChallengeDialog(categoryName, body);
        dialogHolder[0].show();
    }

    /**
     * Returns a new shuffled copy of the ten outline symbols, leaving the shared static array in
     * its original order.
     */
    private static String[] shuffledSymbols(Random random) {
        String[] symbols = new String[10];
        for (int i = 0; i < 10; i++) {
            symbols[i] = symbolsOutline[i];
        }

        // Fisher-Yates: each position from the end swaps with a random index at or below it.
        // Example: n=9 swaps slot 9 with a slot from 0 to 9, then n=8 with one from 0 to 8, and so
        // on.
        for (int n = 9; n > 0; n--) {
            int swapIndex = random.nextInt(n + 1);
            String temp = symbols[n];
            symbols[n] = symbols[swapIndex];
            symbols[swapIndex] = temp;
        }
        return symbols;
    }

    /**
     * Builds a round where exactly one option matches the target color and a different option
     * matches the target shape. It then shuffles the options, updates the reference, progress and
     * error views, and rebuilds the option buttons.
     */
    private void startNextColorMatchProblem(final Random random, final ColorMatchProblem[] currentProblem,
                                            final int[] correctCount, final int requiredCount,
                                            final TextView conditionText, final ColorMatchShapeView referenceView,
                                            final TextView progressText, final TextView errorText,
                                            final LinearLayout optionsRow, final DialogBuilder[] dialogHolder) {
        int targetColorIndex = random.nextInt(optionColors.length);
        int targetShapeIndex = random.nextInt(symbolsFilled.length);
        // Picks a color other than the target's for the option that shows the target shape.
        // Drawing from one fewer value and stepping past the target keeps the pick uniform; for
        // example, target 2 and draw 2 give 3.
        int sameShapeIndex = random.nextInt(optionColors.length - 1);
        if (sameShapeIndex >= targetColorIndex) {
            sameShapeIndex++;
        }
        // The option in the target color gets a shape other than the target shape, so the color
        // answer and the shape answer are always different buttons.
        int colorMatchedShapeIndex = random.nextInt(symbolsFilled.length - 1);
        if (colorMatchedShapeIndex >= targetShapeIndex) {
            colorMatchedShapeIndex++;
        }
        // Marks the two reserved shapes as used so that the other options cannot repeat them.
        boolean[] shapeUsed = new boolean[symbolsFilled.length];
        shapeUsed[targetShapeIndex] = true;
        shapeUsed[colorMatchedShapeIndex] = true;
        ColorMatchOption[] options = new ColorMatchOption[optionColors.length];
        for (int i = 0; i < optionColors.length; i++) {
            int shapeIndex;
            // Only this option has the target color, since each option index owns one color.
            if (i == targetColorIndex) {
                shapeIndex = colorMatchedShapeIndex;
            } else if (i == sameShapeIndex) {
                shapeIndex = targetShapeIndex;
            } else {
                // Options that match nothing pick a random shape among those still unused, by
                // counting free shapes and walking to the pick-th free one.
                int unusedCount = 0;
                for (int shape = 0; shape < symbolsFilled.length; shape++) {
                    if (!shapeUsed[shape]) {
                        unusedCount++;
                    }
                }
                shapeIndex = -1;
                if (unusedCount > 0) {
                    int pick = random.nextInt(unusedCount);
                    for (int shape = 0; shape < symbolsFilled.length; shape++) {
                        if (shapeUsed[shape]) {
                            continue;
                        }
                        if (pick == 0) {
                            shapeIndex = shape;
                            break;
                        }
                        pick--;
                    }
                }
                // If no free shape were left, a random shape other than the target shape is taken
                // instead, so the shape question still has only one right button.
                if (shapeIndex == -1) {
                    shapeIndex = random.nextInt(symbolsFilled.length - 1);
                    if (shapeIndex >= targetShapeIndex) {
                        shapeIndex++;
                    }
                }
                shapeUsed[shapeIndex] = true;
            }
            options[i] = new ColorMatchOption(symbolsFilled[shapeIndex], optionColors[i]);
        }
        // Fisher-Yates shuffle so the right option is not tied to a fixed button position.
        for (int i = options.length - 1; i > 0; i--) {
            int swapIndex = random.nextInt(i + 1);
            ColorMatchOption temp = options[i];
            options[i] = options[swapIndex];
            options[swapIndex] = temp;
        }
        int targetColor = optionColors[targetColorIndex];
        String targetShape = symbolsFilled[targetShapeIndex];
        // A fair coin decides whether this round asks for the color or for the shape.
        boolean matchColor = random.nextBoolean();
        ColorMatchProblem problem = new ColorMatchProblem(targetColor, targetShape, matchColor, options);
        currentProblem[0] = problem;
        conditionText.setText(activity.getString(matchColor
                ? R.string.color_match_condition_color : R.string.color_match_condition_shape));
        // The reference shows the target shape in the target color; only the attribute named by
        // the condition text matters.
        referenceView.shape = targetShape;
        referenceView.color = targetColor;
        referenceView.invalidate();
        // Shows the round being worked on, capped at the total. Example: with 1 correct of 3 it
        // reads "2 / 3".
        progressText.setText(Math.min(correctCount[0] + 1, requiredCount) + " / " + requiredCount);
        hideChallengeErrorText(errorText, false);
        // Old buttons are removed because their listeners are tied to the previous round's
        // options.
        optionsRow.removeAllViews();
        for (int i = 0; i < problem.options.length; i++) {
            final ColorMatchOption option = problem.options[i];
            FrameLayout optionButton = new FrameLayout(activity);
            optionButton.setBackground(UiHelper.createButtonBackground(
                    activity, theme, false));
            optionButton.setClickable(true);

            ColorMatchShapeView shapeView = new ColorMatchShapeView(activity, false);
            shapeView.shape = option.shape;
            shapeView.color = option.color;
            shapeView.invalidate();
            optionButton.addView(shapeView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the current problem from the holder at tap time instead of capturing
                    // it.
                    ColorMatchProblem current = currentProblem[0];
                    boolean wrong = current.matchColor
                            ? option.color != current.color
                            : !TextUtils.equals(option.shape, current.shape);
                    // A wrong tap shows the message but keeps the round and the count, so the user
                    // can try again.
                    if (wrong) {
                        errorText.setText(activity.getString(R.string.color_match_wrong));
                        errorText.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Increments and tests in one step. Example: for category 18, the third
                    // correct tap reaches 3 and finishes.
                    if (++correctCount[0] >= requiredCount) {
                        if (dialogHolder[0] != null) {
                            dialogHolder[0].dismiss();
                        }
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                        return;
                    }
                    // A correct tap that is not the last builds a new round and replaces these
                    // buttons.
                    startNextColorMatchProblem(random, currentProblem, correctCount,
                            requiredCount, conditionText, referenceView, progressText,
                            errorText, optionsRow, dialogHolder);
                }
            });

            LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (i > 0) {
                optionParams.leftMargin = UiHelper.dpToPixels(activity, 7);
            }
            optionsRow.addView(optionButton, optionParams);
        }
    }

    /**
     * Replaces the current problem, empties the shared input buffer and its display, sets the
     * progress text and removes any error, including the space it kept.
     */
    final void startNextMathChallenge(Random random, int mathOperationMode,
                                      MathChallengeProblem[] currentProblem,
                                      StringBuilder input, TextView equationText, TextView inputText,
                                      TextView progressText, TextView errorText,
                                      int correctCount, int totalProblems) {
        currentProblem[0] = createMathChallengeProblem(random, mathOperationMode);
        input.setLength(0);
        equationText.setText(currentProblem[0].prompt);
        updateMathInputDisplay(inputText, input.toString());
        // Example: correctCount 2 and totalProblems 5 show "3 / 5"; min keeps the text from going
        // past the total.
        progressText.setText(Math.min(correctCount + 1, totalProblems) + " / " + totalProblems);
        hideChallengeErrorText(errorText, false);
    }

    private void startNextNumberChallenge(Random random, String[] currentNumber,
                                          StringBuilder input, TextView currentNumberText, TextView inputText,
                                          TextView progressText, TextView errorText, int correctCount, int requiredCount) {
        // nextInt(10000) gives 0 to 9999, and zero padding always makes four characters. Example:
        // 42 becomes "0042".
        currentNumber[0] = String.format(Locale.US, "%04d", random.nextInt(10000));
        input.setLength(0);
        currentNumberText.setText(currentNumber[0]);
        updateNumberInputDisplay(inputText, input.toString());
        progressText.setText(Math.min(correctCount + 1, requiredCount) + " / " + requiredCount);
        hideChallengeErrorText(errorText, false);
    }

    /**
     * Two display paths: an EditText keeps the text as real content with a hint, while a plain
     * TextView shows the hint as its own text, dimmed, when the input is empty.
     */
    final void updateMathInputDisplay(TextView display, String inputText) {
        if (display instanceof EditText) {
            EditText challengeEditText = (EditText) display;
            challengeEditText.setHint(activity.getString(R.string.math_answer_input_hint));
            // setText is skipped when the text is unchanged, which avoids a needless watcher call
            // and keeps the cursor; after a real change the cursor moves to the end.
            if (!TextUtils.equals(challengeEditText.getText(), inputText)) {
                challengeEditText.setText(inputText);
                challengeEditText.setSelection(challengeEditText.length());
            }
            display.setTextColor(theme.titleColor);
            return;
        }
        // An empty answer on the keypad display shows the hint in the divider color instead of
        // blank text.
        if ("".equals(inputText)) {
            display.setText(activity.getString(R.string.math_answer_input_hint));
            display.setTextColor(theme.dividerColor);
            return;
        }
        display.setText(inputText);
        display.setTextColor(theme.titleColor);
    }

    /**
     * Same two display paths as updateMathInputDisplay, using the number-input hint.
     */
    final void updateNumberInputDisplay(TextView display, String inputText) {
        if (display instanceof EditText) {
            EditText challengeEditText = (EditText) display;
            challengeEditText.setHint(activity.getString(R.string.alarm_clear_number_input));
            if (!TextUtils.equals(challengeEditText.getText(), inputText)) {
                challengeEditText.setText(inputText);
                challengeEditText.setSelection(challengeEditText.length());
            }
            display.setTextColor(theme.titleColor);
            return;
        }
        if ("".equals(inputText)) {
            display.setText(activity.getString(R.string.alarm_clear_number_input));
            display.setTextColor(theme.dividerColor);
            return;
        }
        display.setText(inputText);
        display.setTextColor(theme.titleColor);
    }

    /**
     * A count of zero or less shows the dimmed hint; otherwise the first typedCount symbols,
     * separated by two spaces, in the title color.
     */
    final void updateSequenceTapInputDisplay(TextView inputText, String[] typedSequence, int typedCount) {
        if (typedCount <= 0) {
            inputText.setText(activity.getString(R.string.sequence_tap_input_hint));
            inputText.setTextColor(theme.dividerColor);
            return;
        }
        inputText.setText(formatSequenceSymbols(typedCount, typedSequence));
        inputText.setTextColor(theme.titleColor);
    }

    /**
     * Screens under 600 dp tall get the five-wide keypad and the keyboard-mode switch. Every
     * compact screen is also condensed, since it is also under 720 dp.
     */
    private boolean useCompactChallengeKeypad() {
        return activity.getResources().getConfiguration().screenHeightDp < 600;
    }

    /**
     * Screens under 720 dp tall get smaller heights, margins and top padding in the number and
     * math layouts.
     */
    private boolean useCondensedChallengeLayout() {
        return activity.getResources().getConfiguration().screenHeightDp < 720;
    }

    /**
     * Two-operand version: trimmed operator and equals strings joined with single spaces, for
     * example 3, a plus string, 5 and the equals string.
     */
    private String createMathExpression(int left, int operatorResId, int right) {
        String op = activity.getString(operatorResId).trim();
        String eq = activity.getString(R.string.equal).trim();
        return left + " " + op + " " + right + " " + eq;
    }

    /** Draws a shape symbol in a given color. */
    private final class ColorMatchShapeView extends View {

        /**
         * Anti-aliasing with centered alignment, so the x passed to drawText is the middle of the
         * symbol.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set only for the reference view, which gets a soft drop shadow; option views draw
         * without one.
         */
        private final boolean drawShadow;
        /**
         * Package-level fields that startNextColorMatchProblem sets directly, then it calls
         * invalidate so the new symbol is drawn.
         */
        String shape = "●";
        int color = Color.RED;

        ColorMatchShapeView(Context context, boolean drawShadow) {
            super(context);
            this.drawShadow = drawShadow;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // Skips drawing before layout has given the view a size, because a zero size would
            // give a zero text size.
            if (width <= 0 || height <= 0) {
                return;
            }

            float density = getResources().getDisplayMetrics().density;
            paint.setColor(color);
            // Glyph size is 70 percent of the shorter side. Example: in an 86 by 70 px area the
            // text size is 49 px.
            paint.setTextSize(Math.min(width, height) * 0.7f);
            if (drawShadow) {
                // Shadow blur and offset scale with screen density so they look the same on every
                // screen; the shadow is black at 46 out of 255 alpha.
                paint.setShadowLayer(1.5f * density, 0f, 0.4f * density, Color.argb(46, 0, 0, 0));
            } else {
                paint.clearShadowLayer();
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Shifts the baseline so the glyph's vertical middle sits at the view's center.
            // Example: ascent -40 and descent 10 move the baseline 15 px below the center.
            canvas.drawText(shape, width / 2f, height / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    /** Requests focus for the answer field and opens the soft keyboard. */
    private final class KeyboardFocusRunnable implements Runnable {

        private final EditText input;

        KeyboardFocusRunnable(EditText input) {
            this.input = input;
        }

        @Override
        public void run() {
            // Focus goes to the field first, since showSoftInput works on the view that has focus.
            input.requestFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    // Click handler for each key in the math challenge keypad.
    private final class MathKeyClickListener implements View.OnClickListener {

        private final String keyText;
        private final TextView completeButton;
        private final StringBuilder input;
        private final TextView inputText;
        private final TextView errorText;

        MathKeyClickListener(String keyText, TextView completeButton, StringBuilder input,
                             TextView inputText, TextView errorText) {
            this.keyText = keyText;
            this.completeButton = completeButton;
            this.input = input;
            this.inputText = inputText;
            this.errorText = errorText;
        }

        @Override
        public void onClick(View view) {
            // The OK key only clicks the real OK button, so answers are judged in one place
            // whatever the input route.
            if (activity.getString(R.string.setting_ok_button).equals(keyText)) {
                completeButton.performClick();
                return;
            }
            // Erase does nothing on an empty buffer, clear empties it, and digits are added only
            // while fewer than four are present, matching the EditText length filter.
            if ("\u232b".equals(keyText)) {
                if (input.length() > 0) {
                    input.deleteCharAt(input.length() - 1);
                }
            } else if (activity.getString(R.string.clear).equals(keyText)) {
                input.setLength(0);
            } else if (input.length() < 4) {
                input.append(keyText);
            }

            updateMathInputDisplay(inputText, input.toString());
            // OK is enabled whenever the buffer is non-empty, and any visible error is blanked
            // while keeping its space.
            setCompleteButtonEnabled(completeButton, input.length() > 0);
            hideChallengeErrorTextAfterInput(errorText);
        }
    }

    /**
     * Adapts a Runnable to a click listener; used for the input-mode button.
     */
    private final class RunnableClickListener implements View.OnClickListener {

        private final Runnable action;

        RunnableClickListener(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            action.run();
        }
    }

    /**
     * Clear button of the sequence tap: empties every slot and also hides the error, because a
     * real error view is passed on.
     */
    private final class SequenceClearClickListener implements View.OnClickListener {

        private final TextView errorText;
        private final TextView inputText;
        private final int[] typedCount;
        private final String[] typedSequence;

        SequenceClearClickListener(TextView errorText, TextView inputText, int[] typedCount, String[] typedSequence) {
            this.errorText = errorText;
            this.inputText = inputText;
            this.typedCount = typedCount;
            this.typedSequence = typedSequence;
        }

        @Override
        public void onClick(View view) {
            clearSequenceTapInput(typedSequence, typedCount, inputText, errorText);
        }
    }

    /**
     * Erase button of the sequence tap: removes the last symbol tapped.
     */
    private final class SequenceBackspaceClickListener implements View.OnClickListener {

        private final TextView errorText;
        private final TextView inputText;
        private final int[] typedCount;
        private final String[] typedSequence;

        SequenceBackspaceClickListener(TextView errorText, TextView inputText, int[] typedCount, String[] typedSequence) {
            this.errorText = errorText;
            this.inputText = inputText;
            this.typedCount = typedCount;
            this.typedSequence = typedSequence;
        }

        @Override
        public void onClick(View view) {
            // Does nothing when no symbols are entered. Otherwise it lowers the count first, then
            // nulls that slot, so formatSequenceSymbols shows one fewer symbol.
            if (typedCount[0] > 0) {
                typedCount[0]--;
                typedSequence[typedCount[0]] = null;
                updateSequenceTapInputDisplay(inputText, typedSequence, typedCount[0]);
                hideChallengeErrorTextAfterInput(errorText);
            }
        }
    }
}

/*
 * Draws a membership card by inflating a layout that holds a background image, then adding four
 * text views on top of it inside the card's RelativeLayout: two fixed labels, the name and the
 * member id. Positions and sizes are given in a virtual coordinate system 1012 units wide, and
 * each is multiplied by a scale factor so the text follows the card's size. The constructor sets
 * an initial size from the screen width. onLayout then resizes, restyles and repositions the texts
 * from the background image's real width whenever the bounds change. configure fills in the name
 * and id and needs the views created by the constructor.
 */
package com.zenrera.soda.views.membership;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrera.soda.R;

public class MembershipBuiltInItem extends LinearLayout {
    RelativeLayout mCard;
    ImageView mCardBackground;
    TextView mNameLabel;
    TextView mName;
    TextView mMembershipIdLabel;
    TextView mMembershipId;
    private Context mContext;

    // List all of the sizes of the various fields so that we can maintain an aspect ratio
    // when laying out.
    private static final int CARD_WIDTH = 1012;

    /**
     * Vertical positions are in card units. onLayout subtracts the field height from each one, so
     * they mark the bottom edge of a field, not its top: the name label, for example, spans 640 to
     * 680 units.
     */
    private static final int NAME_LABEL_Y = 680;
    private static final int NAME_Y = 750;
    private static final int MEMBERSHIP_ID_LABEL_Y = 880;
    private static final int MEMBERSHIP_ID_Y = 950;
    /**
     * Heights are in card units. Value fields are 56 units tall and labels 40, and onLayout sets
     * each text size to 90 percent of the scaled height.
     */
    private static final int TEXT_HEIGHT = 56;
    private static final int TEXT_WIDTH = CARD_WIDTH;
    private static final int LABEL_TEXT_HEIGHT = 40;
    private static final int TEXT_COL_WIDTH = CARD_WIDTH;

    public MembershipBuiltInItem(Context context) {
        super(context);
        mContext = context;
        initializeViews(context);
    }

    /**
     * The layout is inflated into this view itself, so its children exist before the findViewById
     * calls below look them up.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_membership_built_in, this);

        // Set left and right padding for the card item, using the landscape padding
        // when in landscape orientation
        int paddingPixels = (int) getResources().getDimension(R.dimen.membership_horizontal_padding_portrait);
        // Orientation is read only here, at construction time, not on later layouts.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            paddingPixels = (int) getResources().getDimension(R.dimen.membership_horizontal_padding_landscape);
        }
        setPaddingRelative(paddingPixels, getPaddingTop(), paddingPixels, getPaddingBottom());

        mCard = (RelativeLayout) findViewById(R.id.card);
        mCardBackground = (ImageView) findViewById(R.id.iv_card);

        // Programmatically generate the Text Nodes since these should scale to fit in the card
        // We add these after creating the card so that the row layouts are overlaid over the
        // background image
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        // The initial scale fits the card to the full system display width less a 20 dp margin on
        // each side; unit 1 of applyDimension is dp. For example, a 1080 px screen at density 3
        // gives a 60 px margin and a scale of (1080 - 120) / 1012 ≈ 0.949, so a label starts at
        // about 960 by 37 px. These sizes hold only until onLayout runs with a changed layout.
        float desiredSize = display.widthPixels;
        float formSize = CARD_WIDTH;
        float desiredMargin = TypedValue.applyDimension (1 , 20  , getResources().getDisplayMetrics());
        float scale = (desiredSize - (2 * desiredMargin))/ formSize;

        // Each text view is added after the background image, so it draws above it. Each sits at
        // the card's top until onLayout moves it with setY.
        mNameLabel = new TextView(mContext);
        mNameLabel.setLayoutParams(new RelativeLayout.LayoutParams((int) (TEXT_COL_WIDTH * scale), (int) (LABEL_TEXT_HEIGHT * scale)));
        mNameLabel.setText("NAME");
        mCard.addView(mNameLabel);

        mName = new TextView(mContext);
        mName.setLayoutParams(new RelativeLayout.LayoutParams((int) (TEXT_COL_WIDTH * scale), (int) (TEXT_HEIGHT * scale)));
        mCard.addView(mName);

        mMembershipIdLabel = new TextView(mContext);
        mMembershipIdLabel.setLayoutParams(new RelativeLayout.LayoutParams((int) (TEXT_COL_WIDTH * scale), (int) (LABEL_TEXT_HEIGHT * scale)));
        mMembershipIdLabel.setText("MEMBER ID");
        mCard.addView(mMembershipIdLabel);

        mMembershipId = new TextView(mContext);
        mMembershipId.setLayoutParams(new RelativeLayout.LayoutParams((int) (TEXT_COL_WIDTH * scale), (int) (TEXT_HEIGHT * scale)));
        mCard.addView(mMembershipId);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so that mCardBackground already has its laid-out width when the scale
        // is read below.
        super.onLayout(changed, l, t, r, b);

        // This runs only when this view's bounds changed, so sizes, styles and offsets are applied
        // on the first layout and on each resize, not on every pass.
        if (changed) {
            // Position our text nodes in relation to the background image size, so the
            // text nodes grow if this view is bigger and vice versa.

            // Set the scale for our virtual measurements.
            float scale = mCardBackground.getWidth()/ (float) CARD_WIDTH;
            float nameFieldHeight = scale * 56;
            float labelFieldHeight = scale * LABEL_TEXT_HEIGHT;

            // Both labels get a box height of 56 card units, while their text size and vertical
            // offset use the 40-unit label height.
            mNameLabel.setLayoutParams(new RelativeLayout.LayoutParams((int) (CARD_WIDTH * scale), (int) nameFieldHeight));
            mNameLabel.setY((NAME_LABEL_Y * scale) - (labelFieldHeight));
            mNameLabel.setTextColor(Color.parseColor("#115d7b"));
            mNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelFieldHeight * 0.9f);
            mNameLabel.setTypeface(mNameLabel.getTypeface(), Typeface.NORMAL);
            mNameLabel.setGravity(Gravity.CENTER_HORIZONTAL);

            mName.setLayoutParams(new RelativeLayout.LayoutParams((int) (CARD_WIDTH * scale), (int) nameFieldHeight));
            mName.setY((NAME_Y * scale) - (nameFieldHeight));
            mName.setTextColor(Color.parseColor("#000000"));
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameFieldHeight * 0.9f);
            mName.setTypeface(mName.getTypeface(), Typeface.BOLD);
            mName.setGravity(Gravity.CENTER_HORIZONTAL);

            mMembershipIdLabel.setLayoutParams(new RelativeLayout.LayoutParams((int) (CARD_WIDTH * scale), (int) nameFieldHeight));
            mMembershipIdLabel.setY((MEMBERSHIP_ID_LABEL_Y * scale) - (labelFieldHeight));
            mMembershipIdLabel.setTextColor(Color.parseColor("#115d7b"));
            mMembershipIdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelFieldHeight * 0.9f);
            mMembershipIdLabel.setTypeface(mMembershipIdLabel.getTypeface(), Typeface.NORMAL);
            mMembershipIdLabel.setGravity(Gravity.CENTER_HORIZONTAL);

            mMembershipId.setLayoutParams(new RelativeLayout.LayoutParams((int) (CARD_WIDTH * scale), (int) nameFieldHeight));
            mMembershipId.setY((MEMBERSHIP_ID_Y * scale) - (nameFieldHeight));
            mMembershipId.setTextColor(Color.parseColor("#000000"));
            mMembershipId.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameFieldHeight * 0.9f);
            mMembershipId.setTypeface(mMembershipId.getTypeface(), Typeface.BOLD);
            mMembershipId.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The name joins first and last name with one space. Java string concatenation turns a null
     * part into the text "null", while setText on the id receives the raw value.
     */
    public void configure(MembershipBuiltIn membership) {
        // Set up data fields
        mName.setText(membership.data.first_name + " " + membership.data.last_name);
        mMembershipId.setText(membership.data.membership_id);
    }

    /**
     * Holders for the membership data. configure reads only first_name, last_name and
     * membership_id from data, so user_id and chapter are not shown by this view.
     */
    public class MembershipBuiltIn {
        String user_id;
        MembershipDataBuiltIn data;
    }

    public class MembershipDataBuiltIn {
        String last_name;
        String chapter;
        String membership_id;
        String first_name;
    }

}

package de.solvaria.android.hue.viewmodel.more.upgrade;

import android.os.Bundle;
import android.widget.TextView;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

/**
 * Says what premium unlocks and offers its purchase through the UpgradeService; premium is only
 * enabled when the app store completes the purchase.
 */
public class UpgradeActivity extends BaseDrawerActivity {

    public UpgradeActivity() {
        super(R.string.label_upgrade, R.layout.upgrade);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView result = (TextView) findViewById(R.id.upgradeResult);
        findViewById(R.id.upgradeButton).setOnClickListener(v -> {
            // The boolean buyPremium returns picks the text shown at once after this click.
            boolean purchased = getUpgradeService().buyPremium(this);
            result.setText(purchased ? R.string.text_purchase_completed : R.string.text_purchase_not_completed);
        });
    }
}

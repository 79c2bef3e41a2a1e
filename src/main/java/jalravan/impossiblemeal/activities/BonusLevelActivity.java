/*
 * Shows the bonus level layout; all of its behaviour comes from that layout and from
 * JalravanActivity.
 */
package jalravan.impossiblemeal.activities;

import android.os.Bundle;

import jalravan.framework.activities.JalravanActivity;
import jalravan.impossiblemeal.R;

public final class BonusLevelActivity extends JalravanActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonuslevelactivity);
    }
}

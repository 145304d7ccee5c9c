/*
 * Test screen with one button whose tap calls CommonUtils.getAddDayDate on a fixed date string,
 * adding 10 days.
 */
package org.bralaza.activity.collector;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import org.bralaza.R;
import org.bralaza.utils.CommonUtils;

public class TestingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);

        Button testing = findViewById(R.id.testing);
        testing.setText("Testing");
        testing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned value is discarded, so the tap has no visible effect on this
                // screen.
                CommonUtils.getAddDayDate("23-01-2022", 10);
            }
        });
    }
}

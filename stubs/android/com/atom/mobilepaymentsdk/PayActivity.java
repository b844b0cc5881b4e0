// Plain stand-in for the pay screen of the atom payment gateway's SDK, a billing service whose SDK is
// not served here. Written from RequestsActivity's calls only: it takes the amount ("amt"), the
// transaction id ("txnid") and the date, and, as no payment can be made here, answers unpaid at once:
// RESULT_OK with a "status" and the "responseKeyArray"/"responseValueArray" pair, f_code "F".
package com.atom.mobilepaymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        setResult(RESULT_OK, new Intent().putExtra("status", "Transaction failed: no payment service here")
                .putExtra("responseKeyArray", new String[]{"mer_txn", "amt", "date", "f_code", "bank_txn"})
                .putExtra("responseValueArray", new String[]{in.getStringExtra("txnid"), in.getStringExtra("amt"),
                        in.getStringExtra("date"), "F", ""}));
        finish();
    }
}

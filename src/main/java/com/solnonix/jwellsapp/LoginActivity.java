/*
 * Shows a login form and fills it from default shared preferences. On a button press it checks
 * connectivity and the input, saves the host address, then runs the login call on a background
 * task. That task parses the XML reply for UserID and Status elements. onPostExecute turns the
 * task's result string into an alert or, on a SUCCESS status, saves the user code, name, password
 * and remember flag and opens MainActivity. A saved non-blank IpAddress preference decides whether
 * the host field is shown and lets validation accept an empty host field.
 */
package com.solnonix.jwellsapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.InputStream;
import java.net.SocketTimeoutException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.w3c.dom.Document;

public class LoginActivity extends AppCompatActivity {

    EditText etUserName;
    EditText etPassword;
    EditText etIpAddress;
    Button	btnLogin;
    CheckBox chkrememberme;
    private CallSoap objCallSoap;
    private Context CONTEXT = LoginActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName	= findViewById(R.id.etUserName);
        etPassword	= findViewById(R.id.etPassword);
        etIpAddress	= findViewById(R.id.etIpAddress);
        btnLogin 	= findViewById(R.id.btnLogin);
        chkrememberme = findViewById(R.id.chkrememberme);
        CONTEXT = LoginActivity.this;
        // Must exist before any click, since CheckLogin's background task calls it.
        objCallSoap = new CallSoap(CONTEXT);
        getSupportActionBar().hide();
        SharedPreferences prefs 	= PreferenceManager.getDefaultSharedPreferences(this);
        String shUserName 			= prefs.getString("UserName", null);
        String shPassword 			= prefs.getString("Password", null);
        boolean shBoolean  			= prefs.getBoolean("remember", false);
        String shIpAddress  		= prefs.getString("IpAddress", null);
        // A whitespace-only saved address counts as missing. When one is saved, the field is
        // hidden but still filled, so the click handler writes the same address back.
        if(shIpAddress==null || shIpAddress.trim().length()==0 ){
            etIpAddress.setVisibility(View.VISIBLE);
        }
        else{
            etIpAddress.setVisibility(View.GONE);
            etIpAddress.setText(shIpAddress);
        }
        // Credentials are restored only when the remember flag is set and both strings were saved.
        if(shBoolean == true){
            chkrememberme.setChecked(true);
            if (shUserName != null && shPassword != null){
                etUserName.setText(shUserName);
                etPassword.setText(shPassword);
            }
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if(validate()) {
                        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                        // commit writes synchronously, so the address is stored before the login
                        // task starts, even if the login later fails.
                        editor.putString("IpAddress", etIpAddress.getText().toString());
                        editor.commit();
                        String UserName = etUserName.getText().toString();
                        String Password = etPassword.getText().toString();
                        CheckLogin(UserName, Password, null);
                    }
                } else {
                    CallSoap.DisplayNoInternet(CONTEXT);
                }
            }
        });
        // Places the cursor after any restored user name.
        etUserName.setSelection(etUserName.getText().length());
    }
    /**
     * The only caller here passes null for Source.
     */
    private void CheckLogin(final String UserName, final String Password, final String Source) {
        new AsyncTask<Void, Void, String>() {
            ProgressDialog pd = new ProgressDialog(CONTEXT);
            // Both fields are set in doInBackground and read in onPostExecute; each stays null if
            // the reply is null or lacks that element.
            String rUserCode;
            String rStatus;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Please Wait...");
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    InputStream isCheckLogin = objCallSoap.CheckLogin(UserName, Password, Source);
                    if (isCheckLogin != null) {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setIgnoringElementContentWhitespace(true);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document xmldoc = db.parse(isCheckLogin);
                        xmldoc.getDocumentElement().normalize();
                        // Only the first matching element's trimmed text is used.
                        if (xmldoc.getElementsByTagName("UserID").getLength() != 0) {
                            rUserCode = xmldoc.getElementsByTagName("UserID").item(0).getTextContent().trim();
                        }
                        if (xmldoc.getElementsByTagName("Status").getLength() != 0) {
                            rStatus = xmldoc.getElementsByTagName("Status").item(0).getTextContent().trim();
                        }
                    }
                } catch (SocketTimeoutException e) {
                    return "RequestTimeOut";
                } catch (ConnectTimeoutException e) {
                    return "ConnectionTimeOut";
                } catch (Exception e) {
                    return e.toString();
                }
                // A null stream also ends here, so onPostExecute reaches the status branch with
                // rStatus still null.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                // The markers are tested before the general non-empty case, so timeouts get their
                // own messages instead of the raw marker text.
                if (result.equalsIgnoreCase("RequestTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Request Timeout.\nPlease Try Again Later.");
                } else if (result.equalsIgnoreCase("ConnectionTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Could Not Connect To Server.\nPlease Try Again Later.");
                } else if (!result.equals("")) {
                    CallSoap.DisplayAlert(CONTEXT, result);
                } else {
                    // The comparison ignores case, so "Success" also logs in. Any other status
                    // text, possibly null, is shown as the alert.
                    if (rStatus != null && rStatus.equalsIgnoreCase("SUCCESS")) {
                        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                        editor.putString("UserCode", rUserCode);
                        editor.putString("UserName", UserName);
                        editor.putString("Password", Password);
                        // Name and password are saved whether or not the box is ticked; onCreate
                        // restores them only when this flag is true.
                        editor.putBoolean("remember", chkrememberme.isChecked());
                        editor.commit();
                        final Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        return;
                    } else {
                        CallSoap.DisplayAlert(CONTEXT, rStatus);
                    }
                }
            }
        }.execute();
    }

    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The host check passes if either a saved or a typed address is non-blank. Then user name and
     * password are checked in that order, and the first blank one, with whitespace-only counting
     * as blank, gets focus and a toast.
     */
    private Boolean validate() {
        SharedPreferences prefs 	= PreferenceManager.getDefaultSharedPreferences(this);
        String shIpAddress  		= prefs.getString("IpAddress", null);
        if ((shIpAddress!=null && shIpAddress.trim().length()!=0 ) ||
                etIpAddress.getText().toString().trim().length()!=0){
            if (etUserName.getText().toString().trim().length() == 0) {
                etUserName.requestFocus();
                CallSoap.ShowToasty(CONTEXT, "Enter User Name");
                return false;
            } else if (etPassword.getText().toString().trim().length() == 0) {
                etPassword.requestFocus();
                CallSoap.ShowToasty(CONTEXT, "Enter Password");
                return false;
            }
            return true;

        }
        else{
            // Reached only when neither a saved nor a typed host address exists.
            etIpAddress.requestFocus();
            CallSoap.ShowToasty(CONTEXT, "Enter Host Address");
            return false;
        }


    }
}

/*
 * Drives a screen where the user picks a company, then enters a Ref No or a design name, or scans
 * a code, and views or uploads matching images held on a SOAP server. Each server call runs in its
 * own AsyncTask: onPreExecute shows a blocking progress dialog, doInBackground calls the shared
 * CallSoap object and parses the XML reply with DOM, and onPostExecute turns a status string into
 * an alert or a screen update. The company list loaded at start fills the spinner, and
 * company_List holds the same rows one slot behind the spinner because of its placeholder entry.
 * Found images go into image_list, which the grid's ImageAdapter reads directly. Results from
 * GridViewActivity and ScanActivity come back through onActivityResult.
 */
package com.solnonix.jwellsapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.vision.barcode.Barcode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainActivity extends AppCompatActivity {
    final int CAMERA_PIC_REQUEST = 1;
    Spinner sp_company;
    EditText etrefno, etdesignname;
    GridView grid;
    Button btnget, upload;
    /**
     * Time in milliseconds of the last back press. It is static, so it is kept across instances of
     * this activity in the same process. It starts at 0, so the first press always shows the exit
     * toast.
     */
    private static long back_pressed;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Bundle key under which the last scanned Barcode is saved in onSaveInstanceState and read
     * back in onCreate.
     */
    public static final String BARCODE_KEY = "BARCODE";

    private Barcode barcodeResult;

    /**
     * Context used for dialogs, toasts, adapters and the connectivity check. It is this activity,
     * and it is assigned again in onCreate before CallSoap is built.
     */
    private Context CONTEXT = this;
    private CallSoap objCallSoap;
    /**
     * One map per company row from the server, keyed by upper-cased tag names such as COMP_CODE.
     * It has no placeholder row, so spinner position p maps to index p - 1.
     */
    private ArrayList<HashMap<String, String>> company_List = new ArrayList<HashMap<String, String>>();

    /**
     * Request code for GridViewActivity; its result is matched first in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;  // The request code
    /**
     * Images shown in the grid. ImageAdapter keeps a reference to this same list, so clearing or
     * filling it changes what the grid shows once notifyDataSetChanged is called.
     */
    private ArrayList<BindData> image_list = new ArrayList<BindData>();
    ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        upload = findViewById(R.id.upload);
        etrefno = findViewById(R.id.etrefno);
        etdesignname = findViewById(R.id.etdesignname);
        sp_company = findViewById(R.id.sp_company);
        grid = findViewById(R.id.grid);
        btnget = findViewById(R.id.btnget);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.logo);

        // The Ref No and design name fields exclude each other: typing into one clears the other.
        // Clearing with setText(null) fires the other field's watcher with empty text, and its
        // length check of 0 stops it from clearing back, so the two watchers never loop.
        etrefno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && etdesignname.getText().toString().trim().length() > 0) {
                    etdesignname.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etdesignname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && etrefno.getText().toString().trim().length() > 0) {
                    etrefno.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        FloatingActionButton myFab = findViewById(R.id.fab);
        myFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Spinner index 0 is the 'Select Company' placeholder added by GetCompany, and
                // before the list loads there is no item at all. Either case stops the scan, which
                // also keeps the position - 1 lookup in onActivityResult from reaching -1.
                if (sp_company.getSelectedItem() == null || "Select Company".equals(sp_company.getSelectedItem().toString().trim())) {
                    sp_company.requestFocus();
                    CallSoap.ShowToasty(CONTEXT, "Please Select Company");
                    return;
                }
                startScan();
            }
        });

        btnget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp_company.getSelectedItem() == null || "Select Company".equals(sp_company.getSelectedItem().toString().trim())) {
                    sp_company.requestFocus();
                    CallSoap.ShowToasty(CONTEXT, "Please Select Company");
                    return;
                }
                // A Ref No takes precedence; the design name is used only when the Ref No field is
                // blank after trimming. Because the watchers keep only one field filled, normally
                // just one value is present.
                if (etrefno.getText().toString().trim().length() == 0 && etdesignname.getText().toString().trim().length() == 0) {
                    CallSoap.ShowToasty(CONTEXT, "Enter Ref No or Design Name");
                } else {
                    // Subtract one from the spinner position because company_List lacks the
                    // placeholder row. With the placeholder at 0 and position 3 selected, this
                    // reads company_List.get(2), the third server row.
                    String CompanyCode = company_List.get(sp_company.getSelectedItemPosition() - 1).get("COMP_CODE");
                    if (etrefno.getText().toString().trim().length() > 0) {
                        GetInwardImgDet(etrefno.getText().toString(), CompanyCode);
                    } else {
                        GetDesignImgDet(etdesignname.getText().toString(), CompanyCode);
                    }
                }
            }
        });

        // When the activity is recreated, a barcode saved by onSaveInstanceState is looked up
        // again for its Ref No under the selected company. It is also kept in barcodeResult so
        // that it is saved again.
        if (savedInstanceState != null) {
            Barcode barcode = savedInstanceState.getParcelable(BARCODE_KEY);
            if (barcode != null) {
                if (isNetworkAvailable()) {
                    if (sp_company.getSelectedItem() == null || "Select Company".equals(sp_company.getSelectedItem().toString().trim())) {
                        sp_company.requestFocus();
                        CallSoap.ShowToasty(CONTEXT, "Please Select Company");
                        return;
                    }
                    String CompanyCode = company_List.get(sp_company.getSelectedItemPosition() - 1).get("COMP_CODE");
                    GetInwardDetB(barcode.rawValue, CompanyCode);    //GET Ref No
                }
                barcodeResult = barcode;
            }
        }

        CONTEXT = this;
        // CallSoap is built here, before GetCompany runs below, because every AsyncTask in this
        // class calls objCallSoap from doInBackground.
        objCallSoap = new CallSoap(CONTEXT);
        // Check if need to request the CAMERA permission
        isStoragePermissionGranted();
        getSupportActionBar().setTitle("Smart Capture");

        // Upload sends nothing by itself. It checks the Ref No or design name against the server,
        // and on a match opens GridViewActivity, which reports back under REQUEST_CODE. With no
        // network the click does nothing.
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (sp_company.getSelectedItem() == null || "Select Company".equals(sp_company.getSelectedItem().toString().trim())) {
                        sp_company.requestFocus();
                        CallSoap.ShowToasty(CONTEXT, "Please Select Company");
                        return;
                    }
                    String CompanyCode = company_List.get(sp_company.getSelectedItemPosition() - 1).get("COMP_CODE");
                    if (etrefno.getText().toString().trim().length() == 0 && etdesignname.getText().toString().trim().length() == 0) {
                        CallSoap.ShowToasty(CONTEXT, "Enter Ref No or Design Name");
                    } else if (etrefno.getText().toString().trim().length() > 0) {
                        CheckInwardDetRefNo(etrefno.getText().toString(), CompanyCode); // POST AsyncTask Class Object
                    } else {
                        CheckDesignMas(etdesignname.getText().toString(), CompanyCode); // POST AsyncTask Class Object
                    }
                }
            }
        });

        // The company spinner is filled only when a network is up at creation. Without one it
        // stays empty, and every action that needs a company stops at its selection check.
        if (isNetworkAvailable()) {
            GetCompany();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // barcodeResult may be null here; onCreate checks for null before it uses the restored
        // value.
        outState.putParcelable(BARCODE_KEY, barcodeResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for RC_HANDLE_CAMERA_PERM are handled here. Any other code, including the 1
        // passed by isStoragePermissionGranted, goes to the superclass.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Only the first result is checked. If it was granted, the scanner opens at once. An empty
        // array, as from a cancelled request, counts as denied and shows the error dialog.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
            return;
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };

        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    private void startScan() {
        // ScanActivity returns its result through onActivityResult under RC_BARCODE_CAPTURE, where
        // its SeqNo extra is passed to GetInwardDetB.
        Intent Scan = new Intent(this, ScanActivity.class);
        startActivityForResult(Scan, RC_BARCODE_CAPTURE);
    }

    /**
     * Check Inward Det Ref No database
     */
    private void CheckInwardDetRefNo(final String RefNo, final String CompanyCode) {
        // Every server task in this class follows one contract. doInBackground returns an empty
        // string on success, 'RequestTimeOut' or 'ConnectionTimeOut' for the two timeout
        // exceptions, or the text of any other exception, and onPostExecute turns each non-empty
        // case into an alert. Values read from the reply are held in task fields so onPostExecute,
        // on the UI thread, can use them.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            String rRefNo;
            String rSeqNo;
            // The dialog is created with the task and shown non-cancelable in onPreExecute, so the
            // user cannot act until onPostExecute dismisses it.
            ProgressDialog pd = new ProgressDialog(CONTEXT);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Please Wait...");
                pd.setCancelable(false);
                pd.show();
            }

            protected String doInBackground(Void... voids) {
                String sError = "";
                InputStream InputStreamResponse = null;
                try {
                    InputStreamResponse = objCallSoap.CheckInwardDetRefNo(RefNo, CompanyCode);
                    // A null stream is not treated as an error: the result stays empty, rRefNo
                    // stays null, and onPostExecute shows the invalid Ref No dialog.
                    if (InputStreamResponse != null) {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setIgnoringElementContentWhitespace(true);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(InputStreamResponse);
                        // normalize merges adjacent text nodes, so getTextContent reads each value
                        // whole.
                        doc.getDocumentElement().normalize();

                        // Only the first REF_NO and SEQ_NO elements are read; a missing tag leaves
                        // its field null.
                        if (doc.getElementsByTagName("REF_NO").getLength() != 0) {
                            rRefNo = doc.getElementsByTagName("REF_NO").item(0).getTextContent().trim();
                        }
                        if (doc.getElementsByTagName("SEQ_NO").getLength() != 0) {
                            rSeqNo = doc.getElementsByTagName("SEQ_NO").item(0).getTextContent().trim();
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // SocketTimeoutException covers a read that waited too long and
                    // ConnectTimeoutException covers a failed connect. Any other exception,
                    // including an XML parse error, is returned as its toString text and shown as
                    // is.
                    return "RequestTimeOut";
                } catch (ConnectTimeoutException e) {
                    return "ConnectionTimeOut";
                } catch (Exception e) {
                    return e.toString();
                }
                return sError;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                if (result.equalsIgnoreCase("RequestTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Request Timeout.\nPlease Try Again Later.");
                } else if (result.equalsIgnoreCase("ConnectionTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Could Not Connect To Server.\nPlease Try Again Later.");
                } else if (!result.equals("")) {
                    CallSoap.DisplayAlert(CONTEXT, result);
                } else {
                    // The entered Ref No must match the server's, ignoring case and surrounding
                    // spaces; ' ab12 ' matches 'AB12'. A null rRefNo never matches, because
                    // equalsIgnoreCase returns false for null.
                    if (RefNo.trim().equalsIgnoreCase(rRefNo)) {
                        Intent intent = new Intent(MainActivity.this, GridViewActivity.class);
                        intent.putExtra("Name", "Inward");
                        intent.putExtra("SeqNo", rSeqNo);
                        intent.putExtra("RefNo", rRefNo);
                        // GridViewActivity is opened for a result so that a returned isback of Y
                        // can reset this screen in onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        android.support.v7.app.AlertDialog.Builder alertDialog;
                        alertDialog = new android.support.v7.app.AlertDialog.Builder(CONTEXT);
                        // The later setCancelable(false) overrides this true, so only the OK
                        // button closes the dialog.
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Ref No");
                        alertDialog.setIcon(R.drawable.ic_warning);
                        alertDialog.setMessage("Enter valid Ref No");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Check Design Mas database
     */
    private void CheckDesignMas(final String DesignName, final String CompanyCode) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            String rDESIGN_CODE;
            String rDESIGN_NAME;
            ProgressDialog pd = new ProgressDialog(CONTEXT);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Please Wait...");
                pd.setCancelable(false);
                pd.show();
            }

            protected String doInBackground(Void... voids) {
                String sError = "";
                InputStream InputStreamResponse = null;
                try {
                    // Looks up the design by name. Only the first DESIGN_CODE and DESIGN_NAME in
                    // the reply are kept, and a null stream leaves both null, which then fails the
                    // match below.
                    InputStreamResponse = objCallSoap.GetDesignMas(DesignName, CompanyCode);
                    if (InputStreamResponse != null) {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setIgnoringElementContentWhitespace(true);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(InputStreamResponse);
                        doc.getDocumentElement().normalize();

                        if (doc.getElementsByTagName("DESIGN_CODE").getLength() != 0) {
                            rDESIGN_CODE = doc.getElementsByTagName("DESIGN_CODE").item(0).getTextContent().trim();
                        }
                        if (doc.getElementsByTagName("DESIGN_NAME").getLength() != 0) {
                            rDESIGN_NAME = doc.getElementsByTagName("DESIGN_NAME").item(0).getTextContent().trim();
                        }
                    }
                } catch (SocketTimeoutException e) {
                    return "RequestTimeOut";
                } catch (ConnectTimeoutException e) {
                    return "ConnectionTimeOut";
                } catch (Exception e) {
                    return e.toString();
                }
                return sError;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                if (result.equalsIgnoreCase("RequestTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Request Timeout.\nPlease Try Again Later.");
                } else if (result.equalsIgnoreCase("ConnectionTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Could Not Connect To Server.\nPlease Try Again Later.");
                } else if (!result.equals("")) {
                    CallSoap.DisplayAlert(CONTEXT, result);
                } else {
                    // A match needs the server's design name to equal the entered one, ignoring
                    // case and outer spaces. The company code passed on is read from the spinner's
                    // selection when the reply arrives.
                    if (DesignName.trim().equalsIgnoreCase(rDESIGN_NAME)) {
                        String CompanyCode = company_List.get(sp_company.getSelectedItemPosition() - 1).get("COMP_CODE");
                        Intent intent = new Intent(MainActivity.this, GridViewActivity.class);
                        intent.putExtra("Name", "Design");
                        intent.putExtra("DesignCode", rDESIGN_CODE);
                        // ImageName is the field's raw, untrimmed text, while DesignCode comes
                        // from the reply.
                        intent.putExtra("ImageName", etdesignname.getText().toString());
                        intent.putExtra("CompanyCode", CompanyCode);
                        startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        android.support.v7.app.AlertDialog.Builder alertDialog;
                        alertDialog = new android.support.v7.app.AlertDialog.Builder(CONTEXT);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Ref No");
                        alertDialog.setIcon(R.drawable.ic_warning);
                        alertDialog.setMessage("Enter valid Design Name");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Get Company database
     */
    private void GetCompany() {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            // Spinner entries. The 'Select Company' placeholder with code -1 always comes first,
            // followed by each server row in reply order.
            ArrayList<BindData> CompanyList = new ArrayList<BindData>();
            ProgressDialog pd = new ProgressDialog(CONTEXT);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Please Wait...");
                pd.setCancelable(false);
                pd.show();
            }

            protected String doInBackground(Void... voids) {
                String sError = "";
                InputStream InputStreamResponse = null;
                try {
                    // company_List is rebuilt on each load so that its indexes stay equal to
                    // CompanyList positions minus one.
                    company_List.clear();
                    CompanyList.add(new BindData("-1", "Select Company"));
                    InputStreamResponse = objCallSoap.GetCompany();
                    if (InputStreamResponse != null) {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setIgnoringElementContentWhitespace(true);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(InputStreamResponse);
                        doc.getDocumentElement().normalize();
                        // Each Table element is one company row. Its child elements become map
                        // entries keyed by trimmed, upper-cased tag name, and '#text' nodes are
                        // skipped. A row with comp_code 01 and COMP_NAME Gold gives {COMP_CODE=01,
                        // COMP_NAME=Gold}, and a repeated tag keeps its last value.
                        NodeList nList = doc.getElementsByTagName("Table");
                        if (nList != null && nList.getLength() > 0) {
                            for (int i = 0; i < nList.getLength(); i++) {
                                HashMap<String, String> company = new HashMap<String, String>();
                                Node nNode = nList.item(i);
                                NodeList nlist = nNode.getChildNodes();
                                for (int j = 0; j < nlist.getLength(); j++) {
                                    if (!("#text").equals(nlist.item(j).getNodeName()))
                                        company.put(nlist.item(j).getNodeName().trim().toUpperCase(), nlist.item(j).getTextContent().trim());
                                }
                                // A row without COMP_CODE or COMP_NAME still gets an entry, with
                                // null for the missing part, so both lists keep the same count.
                                CompanyList.add(new BindData(company.get("COMP_CODE"),company.get("COMP_NAME")));
                                company_List.add(company);
                            }
                        }
                    }
                } catch (SocketTimeoutException e) {
                    return "RequestTimeOut";
                } catch (ConnectTimeoutException e) {
                    return "ConnectionTimeOut";
                } catch (Exception e) {
                    return e.toString();
                }
                return sError;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                if (result.equalsIgnoreCase("RequestTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Request Timeout.\nPlease Try Again Later.");
                } else if (result.equalsIgnoreCase("ConnectionTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Could Not Connect To Server.\nPlease Try Again Later.");
                } else if (!result.equals("")) {
                    CallSoap.DisplayAlert(CONTEXT, result);
                } else {
                    // On any error path this branch is skipped, so the spinner keeps its previous
                    // adapter, or none on first load.
                    if (CompanyList.size() > 0) {
                        CallSoap.MySpinnerAdapter adapter = new CallSoap.MySpinnerAdapter(CONTEXT, R.layout.list, CompanyList);
                        sp_company.setAdapter(adapter);
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Resolves a scanned value, passed as SeqNo, to its Ref No and writes it into the Ref No
     * field, which clears the design name through the text watcher. It fetches no images; the user
     * still presses Get or Upload.
     */
    private void GetInwardDetB(final String SeqNo, final String CompanyCode) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            String rRefNo;
            String rSeqNo;
            ProgressDialog pd = new ProgressDialog(CONTEXT);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Please Wait...");
                pd.setCancelable(false);
                pd.show();
            }

            protected String doInBackground(Void... voids) {
                String sError = "";
                InputStream InputStreamResponse = null;
                try {
                    InputStreamResponse = objCallSoap.GetInwardDetB(SeqNo, CompanyCode);
                    if (InputStreamResponse != null) {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setIgnoringElementContentWhitespace(true);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(InputStreamResponse);
                        doc.getDocumentElement().normalize();

                        if (doc.getElementsByTagName("REF_NO").getLength() != 0) {
                            rRefNo = doc.getElementsByTagName("REF_NO").item(0).getTextContent().trim();
                        }
                        if (doc.getElementsByTagName("SEQ_NO").getLength() != 0) {
                            rSeqNo = doc.getElementsByTagName("SEQ_NO").item(0).getTextContent().trim();
                        }
                    }
                } catch (SocketTimeoutException e) {
                    return "RequestTimeOut";
                } catch (ConnectTimeoutException e) {
                    return "ConnectionTimeOut";
                } catch (Exception e) {
                    return e.toString();
                }
                return sError;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                if (result.equalsIgnoreCase("RequestTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Request Timeout.\nPlease Try Again Later.");
                } else if (result.equalsIgnoreCase("ConnectionTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Could Not Connect To Server.\nPlease Try Again Later.");
                } else if (!result.equals("")) {
                    CallSoap.DisplayAlert(CONTEXT, result);
                } else {
                    // Only REF_NO decides the outcome. If it was found it fills the field; if it
                    // is missing or the reply was null, the not-found dialog is shown.
                    if (rRefNo != null) {
                        etrefno.setText(rRefNo);
                    } else {
                        android.support.v7.app.AlertDialog.Builder alertDialog;
                        alertDialog = new android.support.v7.app.AlertDialog.Builder(CONTEXT);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Ref No");
                        alertDialog.setIcon(R.drawable.ic_warning);
                        alertDialog.setMessage("Ref No not found");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Get Inward Img database
     */
    private void GetInwardImgDet(final String RefNo, final String CompanyCode) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            // Images are collected off the UI thread in this task-local list and merged into
            // image_list only in onPostExecute. This keeps the background thread away from the
            // list the grid adapter reads.
            ArrayList<BindData> images = new ArrayList<BindData>();
            ProgressDialog pd = new ProgressDialog(CONTEXT);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This clear runs on the UI thread before the request starts, so each search
                // starts from an empty list.
                image_list.clear();
                pd.setMessage("Please Wait...");
                pd.setCancelable(false);
                pd.show();
            }

            protected String doInBackground(Void... voids) {
                String sError = "";
                InputStream InputStreamResponse = null;
                try {
                    InputStreamResponse = objCallSoap.GetInwardImgDet(RefNo, CompanyCode);
                    if (InputStreamResponse != null) {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setIgnoringElementContentWhitespace(true);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(InputStreamResponse);
                        doc.getDocumentElement().normalize();

                        NodeList nList = doc.getElementsByTagName("Table");

                        if (nList != null && nList.getLength() > 0) {
                            for (int i = 0; i < nList.getLength(); i++) {
                                HashMap<String, String> design = new HashMap<String, String>();
                                Node nNode = nList.item(i);
                                NodeList nlist = nNode.getChildNodes();
                                for (int j = 0; j < nlist.getLength(); j++) {
                                    if (!("#text").equals(nlist.item(j).getNodeName()))
                                        design.put(nlist.item(j).getNodeName().trim().toUpperCase(), nlist.item(j).getTextContent().trim());
                                }
                                // Rows without IMAGE_NAME are dropped. Each kept row pairs
                                // P_SEQ_NO with IMAGE_NAME, and the adapter builds the image URL
                                // from the entry's getName().
                                if (design.get("IMAGE_NAME") != null)
                                    images.add(new BindData(design.get("P_SEQ_NO"), design.get("IMAGE_NAME")));
                            }
                        }

                    }
                } catch (SocketTimeoutException e) {
                    return "RequestTimeOut";
                } catch (ConnectTimeoutException e) {
                    return "ConnectionTimeOut";
                } catch (Exception e) {
                    return e.toString();
                }
                return sError;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                // The merge happens before the status check, so rows parsed before an exception
                // are still added even when an alert is shown.
                image_list.addAll(images);
                if (result.equalsIgnoreCase("RequestTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Request Timeout.\nPlease Try Again Later.");
                } else if (result.equalsIgnoreCase("ConnectionTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Could Not Connect To Server.\nPlease Try Again Later.");
                } else if (!result.equals("")) {
                    CallSoap.DisplayAlert(CONTEXT, result);
                } else {
                    // If images were found, the grid gets a new adapter over image_list. Otherwise
                    // the 'Image not found' dialog appears, and tapping OK binds a new adapter
                    // over the empty list.
                    if (image_list != null && image_list.size() > 0) {
                        imageAdapter = new ImageAdapter(CONTEXT, image_list);
                        grid.setAdapter(imageAdapter);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        android.support.v7.app.AlertDialog.Builder alertDialog;
                        alertDialog = new android.support.v7.app.AlertDialog.Builder(CONTEXT);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Inward Master");
                        alertDialog.setIcon(R.drawable.ic_warning);
                        alertDialog.setMessage("Image not found");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                imageAdapter = new ImageAdapter(CONTEXT, image_list);
                                grid.setAdapter(imageAdapter);
                                imageAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Get Design database
     */
    private void GetDesignImgDet(final String DesignName, final String CompanyCode) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            ArrayList<BindData> images = new ArrayList<BindData>();
            ProgressDialog pd = new ProgressDialog(CONTEXT);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                image_list.clear();
                pd.setMessage("Please Wait...");
                pd.setCancelable(false);
                pd.show();
            }

            protected String doInBackground(Void... voids) {
                String sError = "";
                InputStream InputStreamResponse = null;
                try {
                    InputStreamResponse = objCallSoap.GetDesignImgDet(DesignName, CompanyCode);
                    if (InputStreamResponse != null) {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setIgnoringElementContentWhitespace(true);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(InputStreamResponse);
                        doc.getDocumentElement().normalize();

                        NodeList nList = doc.getElementsByTagName("Table");

                        if (nList != null && nList.getLength() > 0) {
                            for (int i = 0; i < nList.getLength(); i++) {
                                HashMap<String, String> design = new HashMap<String, String>();
                                Node nNode = nList.item(i);
                                NodeList nlist = nNode.getChildNodes();
                                for (int j = 0; j < nlist.getLength(); j++) {
                                    if (!("#text").equals(nlist.item(j).getNodeName()))
                                        design.put(nlist.item(j).getNodeName().trim().toUpperCase(), nlist.item(j).getTextContent().trim());
                                }
                                // Design rows are kept only when IMG_PATH is present. IMG_PATH
                                // fills both fields of the entry, so either accessor, including
                                // getName() used by the adapter, yields the path.
                                if (design.get("IMG_PATH") != null)
                                    images.add(new BindData(design.get("IMG_PATH"), design.get("IMG_PATH")));
                            }
                        }
                    }
                } catch (SocketTimeoutException e) {
                    return "RequestTimeOut";
                } catch (ConnectTimeoutException e) {
                    return "ConnectionTimeOut";
                } catch (Exception e) {
                    return e.toString();
                }
                return sError;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                // As in GetInwardImgDet, the merge happens before the result is checked.
                image_list.addAll(images);
                if (result.equalsIgnoreCase("RequestTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Request Timeout.\nPlease Try Again Later.");
                } else if (result.equalsIgnoreCase("ConnectionTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, "Could Not Connect To Server.\nPlease Try Again Later.");
                } else if (!result.equals("")) {
                    CallSoap.DisplayAlert(CONTEXT, result);
                } else {
                    if (image_list != null && image_list.size() > 0) {
                        imageAdapter = new ImageAdapter(CONTEXT, image_list);
                        grid.setAdapter(imageAdapter);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        android.support.v7.app.AlertDialog.Builder alertDialog;
                        alertDialog = new android.support.v7.app.AlertDialog.Builder(CONTEXT);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Design Master");
                        alertDialog.setIcon(R.drawable.ic_warning);
                        alertDialog.setMessage("Image not found");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                imageAdapter = new ImageAdapter(CONTEXT, image_list);
                                grid.setAdapter(imageAdapter);
                                imageAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                    }
                }
            }
        };
        task.execute();
    }

    // Write the bitmap as a JPEG into the cache dir and return its Uri
    public static Uri tempFileImage(Context context, Bitmap bitmap, String name) {

        File outputDir = context.getCacheDir();
        Random random = new Random();
        // The file name is Random.nextInt() plus .jpg in the app cache directory. The int can be
        // negative, giving names such as -42.jpg.
        File imageFile = new File(outputDir, random.nextInt()+".jpg");// Create image name with outputDir Path
        try {
            OutputStream os = new FileOutputStream(imageFile);// Create FileOutputStream Object by passing F.path
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);// Compress and save as JPEG
            os.flush();
            os.close();
        } catch (Exception e) {
            // On failure the error is only logged. The Uri is returned anyway, pointing at a file
            // that may be empty or absent.
            Log.e(context.getClass().getSimpleName(), "Error writing file", e);
        }

        return Uri.fromFile(imageFile);
    }

    // Check Internet Condition/Status
    public Boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which gives false. A
        // network that exists but is not connected also gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Both codes equal 2. onRequestPermissionsResult tests the first and onActivityResult tests
     * the second, in separate callbacks.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;//for BarCode
    private static final int RC_BARCODE_CAPTURE = 2;// for BarCode

    public boolean isStoragePermissionGranted() {
        // From API 23 (M), permissions are granted at run time, so all three are checked. If any
        // is missing, all three are requested together with code 1 and false is returned at once;
        // the user's answer arrives later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Menu Bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    // Menu Item setting
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                android.support.v7.app.AlertDialog.Builder alertDialog1 = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                alertDialog1.setTitle("Logout");
                alertDialog1.setIcon(R.drawable.ic_warning);
                alertDialog1.setMessage("Are you sure want to logout?");
                alertDialog1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout clears the saved user code, name and password and turns remember
                        // off. commit writes synchronously, so the cleared values are stored
                        // before LoginActivity is started.
                        SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                        prefEdit.putString("UserCode", null);
                        prefEdit.putString("UserName", null);
                        prefEdit.putString("Password", null);
                        prefEdit.putBoolean("remember", false);
                        prefEdit.commit();
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        // From HONEYCOMB on, FLAG_ACTIVITY_CLEAR_TASK removes this activity and
                        // the rest of the task, so Back from the login screen cannot return here.
                        // Earlier versions lack that flag and use CLEAR_TOP with NEW_TASK only.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                    }
                });
                // NO has no listener; tapping it just closes the dialog.
                alertDialog1.setNegativeButton("NO", null);
                alertDialog1.create().show();
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up button goes through onBackPressed, so leaving by it also takes two
        // presses within TIME_DELAY.
        onBackPressed();
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE results come from GridViewActivity. An isback extra of Y clears the image
        // list, rebinds the grid to it and empties both input fields, ready for the next item.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String isBack = data.getExtras().getString("isback"); // Get the result text back from the second activity
                if (isBack != null && isBack.equals("Y")) {
                    image_list.clear();
                    imageAdapter = new ImageAdapter(CONTEXT, image_list);
                    grid.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();
                    etrefno.setText(null);
                    etdesignname.setText(null);
                }
            }
        } else if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                // The scanner's SeqNo extra must be present and non-empty before it is resolved to
                // a Ref No. The FAB starts a scan only after a real company is chosen, and the
                // position - 1 lookup here relies on that.
                if (data.getSerializableExtra("SeqNo") != null && !data.getSerializableExtra("SeqNo").toString().equalsIgnoreCase("")) {
                    if (isNetworkAvailable()) {
                        String CompanyCode = company_List.get(sp_company.getSelectedItemPosition() - 1).get("COMP_CODE");
                        GetInwardDetB(data.getSerializableExtra("SeqNo").toString(), CompanyCode);    //GET Ref No
                    }
                }
            }
        }
    }

    /**
     * Grid adapter that keeps the list object it is given rather than a copy; every caller here
     * passes image_list. Changes to image_list therefore show once notifyDataSetChanged is called.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<BindData> designPhoto;

        public ImageAdapter(Context context, ArrayList<BindData> designPhoto) {
            this.context = context;
            this.designPhoto = designPhoto;
            this.inflater = LayoutInflater.from(context);
        }

        public BindData getItem(int i) {
            return designPhoto.get(i);
        }

        /**
         * Every item reports id 0; nothing in this class looks items up by id.
         */
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            return designPhoto.size();
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a new card is inflated only when no recycled view is given;
            // otherwise its holder is taken from the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.grid_card, parent, false);
                holder.doc_image = convertView.findViewById(R.id.doc_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (designPhoto.size() > 0) {
                final BindData bindData = designPhoto.get(position);
                // The URL is rebuilt on each bind from the http scheme, the stored IpAddress
                // preference, the fixed path /Jwellery/Image/ and the entry's getName(). The noimg
                // placeholder shows until Glide has loaded the bitmap.
                String ip = PreferenceManager.getDefaultSharedPreferences(context).getString("IpAddress", null);
                String imageUrl = "http://" + ip + "/Jwellery/Image/" + bindData.getName();
                Glide.with(context).load(imageUrl).asBitmap().placeholder(R.drawable.noimg).into(holder.doc_image);

                // A new listener is set on every bind, replacing the one from the view's previous
                // position, so a recycled card opens its own current image. Full_ImageActivity
                // receives the same URL under 'uri'.
                holder.doc_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent fullImage = new Intent(MainActivity.this, Full_ImageActivity.class);
                        fullImage.putExtra("uri", imageUrl);
                        startActivity(fullImage);
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            ImageView doc_image;
        }
    }

    /**
     * Press Twice to exit
     */
    @Override
    public void onBackPressed() {
        // Exits only if the previous press was under TIME_DELAY ago. With a press at 10000 ms, a
        // second press at 11500 exits because 12000 > 11500. A second press at 12500 shows the
        // toast instead, and then becomes the new reference time.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();
    }
}

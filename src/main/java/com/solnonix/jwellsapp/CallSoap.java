/*
 * Wraps calls to a .NET-style SOAP 1.1 web service and also holds shared UI helpers and message
 * text. Each service method first re-reads the server host from the app's default shared
 * preferences and rebuilds the endpoint. It then packs its arguments as named request properties,
 * posts the envelope, and returns the raw response XML as a byte stream for the caller to parse.
 * The constructor loads a font into a static field that the nested spinner adapter applies to
 * every row, so a CallSoap must be built before such an adapter draws. Static helpers show a
 * blocking alert dialog or an error toast.
 */
package com.solnonix.jwellsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CallSoap {

    /**
     * User-facing message strings, kept as constants so every screen shows the same wording.
     */
    public static final String NoRecord = "No Records Found";
    public static final String Progress = "Please wait...";
    public static final String AlertTitle = "";
    public static final String RequestTimeout = "Request Timeout.\nPlease Try Again Later.";
    public static final String ConnectionTimeout = "Could Not Connect To Server.\nPlease Try Again Later.";
    /**
     * Set by each constructor call and read by MySpinnerAdapter; it stays null until a CallSoap
     * has been created.
     */
    static Typeface myFont;
    public static Bitmap bitmapImg;
    public static final String NoInternet = "Internet is not available";
    public static final String NoList = "List Not Available";
    /**
     * Base folder on a fixed host; the service methods here build their endpoint from the stored
     * host instead.
     */
    public static final String ConnUrl = "http://203.0.113.11/Jwellery/";
    /**
     * Used as the request element's namespace and also as the prefix of each SOAP action, which is
     * this value followed by the method name.
     */
    public final String NAMESPACE = "http://tempuri.org/";
    /**
     * Endpoint of the most recent call; every service method overwrites it from preferences before
     * posting.
     */
    public String SOAP_ADDRESS = "";
    /**
     * Host read from the preferences key IpAddress; when that key is absent the value is null, and
     * the text null becomes the endpoint's host.
     */
    String IpAddress = "";
    private Context CONTEXT;

    /**
     * Needs a context whose assets hold fonts/OpenSans-Regular.ttf, because createFromAsset fails
     * if that font cannot be read. The endpoint computed here is recomputed by each call, so a
     * host changed in preferences later is still picked up.
     */
    public CallSoap(Context mContext) {
        this.CONTEXT = mContext;
        myFont = Typeface.createFromAsset(CONTEXT.getAssets(), "fonts/OpenSans-Regular.ttf");
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(mContext);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
    }

    /**
     * Sends the login name, password and source as strings and returns the server's raw SOAP
     * response. It runs blocking network I/O, so it must not be called on the Android main thread;
     * network and HTTP failures surface as IOException and unparseable replies as
     * XmlPullParserException.
     */
    public InputStream CheckLogin(String UserName, String Password, String Source) throws IOException, XmlPullParserException {
        // Read again on every call rather than relying on the constructor's value, so a host
        // edited after construction takes effect.
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "CheckLogin";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // SOAP 1.1 with ksoap2's .NET encoding style; implicitTypes drops xsi:type attributes, and
        // turning adornments off keeps id and root attributes out of the request.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        request.addProperty("UserName", UserName);
        request.addProperty("Password", Password);
        request.addProperty("Source", Source);
        envelope.setOutputSoapObject(request);
        // Passing an empty list adds no extra HTTP headers to the request.
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        // Debug mode makes the transport keep requestDump and responseDump; responseDump is read
        // below, so turning this off would leave it null and make getBytes throw.
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        // Returns the raw envelope text rather than the parsed envelope body, so the caller parses
        // the XML itself; the bytes use the platform default charset.
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Sends a type, sequence number, image data passed as a string, and a reference number, and
     * prints both the outgoing request and the reply.
     */
    public InputStream GetInwardImgDet_IN(String Type, String SeqNo, String ImgData, String RefNo) throws IOException, XmlPullParserException {
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "GetInwardImgDet_IN";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        request.addProperty("Type", Type);
        request.addProperty("SeqNo", SeqNo);
        request.addProperty("ImgData", ImgData);
        request.addProperty("RefNo", RefNo);
        envelope.setOutputSoapObject(request);
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        // Printing the request dump means the full image string appears in the output.
        System.out.println(Transport.requestDump);
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Looks up by sequence number within a company code, using the same transport steps as
     * CheckLogin.
     */
    public InputStream GetInwardDetB(String SeqNo, String CompanyCode) throws IOException, XmlPullParserException {
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "GetInwardDetB";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        request.addProperty("SeqNo", SeqNo);
        request.addProperty("CompanyCode", CompanyCode);
        envelope.setOutputSoapObject(request);
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Queries by design name and company code and returns the unparsed response, like the other
     * service calls.
     */
    public InputStream GetDesignMas(String DesignName, String CompanyCode) throws IOException, XmlPullParserException {
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "GetDesignMas";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        request.addProperty("DesignName", DesignName);
        request.addProperty("CompanyCode", CompanyCode);
        envelope.setOutputSoapObject(request);
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Sends type, company code, design code, image name, format and image data as string
     * properties, and prints both the request and response dumps.
     */
    public InputStream GetDesignImgDet_IN(String Type, String CompCode, String DesignCode, String ImageName, String ImgFormat, String ImgData) throws IOException, XmlPullParserException {
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "GetDesignImgDet_IN";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        request.addProperty("Type", Type);
        request.addProperty("CompCode", CompCode);
        request.addProperty("DesignCode", DesignCode);
        request.addProperty("ImageName", ImageName);
        request.addProperty("ImgFormat", ImgFormat);
        request.addProperty("ImgData", ImgData);
        envelope.setOutputSoapObject(request);
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        System.out.println(Transport.requestDump);
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Fetches by reference number and company code; unlike GetInwardImgDet_IN, it prints only the
     * response.
     */
    public InputStream GetInwardImgDet(String RefNo, String CompanyCode) throws IOException, XmlPullParserException {
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "GetInwardImgDet";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        request.addProperty("RefNo", RefNo);
        request.addProperty("CompanyCode", CompanyCode);
        envelope.setOutputSoapObject(request);
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Takes the same arguments as GetDesignMas but calls the GetDesignImgDet operation.
     */
    public InputStream GetDesignImgDet(String DesignName, String CompanyCode) throws IOException, XmlPullParserException {
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "GetDesignImgDet";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        request.addProperty("DesignName", DesignName);
        request.addProperty("CompanyCode", CompanyCode);
        envelope.setOutputSoapObject(request);
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Sends the method element with no properties, so the service receives only the operation
     * name.
     */
    public InputStream GetCompany() throws IOException, XmlPullParserException {
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "GetCompany";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Takes the same arguments as GetInwardImgDet and sends them to CheckInwardDetRefNo; the reply
     * is returned unparsed, so the caller decides what counts as a match.
     */
    public InputStream CheckInwardDetRefNo(String RefNo, String CompanyCode) throws IOException, XmlPullParserException {
        SharedPreferences SPFFAddress = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        IpAddress = SPFFAddress.getString("IpAddress", null);
        SOAP_ADDRESS = "http://" + IpAddress + "/Jwellery/webservice.asmx";
        String METHOD_NAME = "CheckInwardDetRefNo";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        request.addProperty("RefNo", RefNo);
        request.addProperty("CompanyCode", CompanyCode);
        envelope.setOutputSoapObject(request);
        List<HeaderProperty> headerList = new ArrayList();
        HttpTransportSE Transport = new HttpTransportSE(SOAP_ADDRESS);
        Transport.debug = true;
        Transport.call(NAMESPACE + METHOD_NAME, envelope, headerList);
        InputStream content = new ByteArrayInputStream(Transport.responseDump.getBytes());
        System.out.println(Transport.responseDump);
        return content;
    }

    /**
     * Shows a modal warning dialog that the back key and outside taps cannot dismiss; OK still
     * closes it because a null click listener only dismisses. The context must be an activity with
     * an AppCompat theme for this dialog class.
     */
    static void DisplayAlert(Context context, String Message) {
        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(context);
        alertDialogbuilder.setCancelable(false);
        alertDialogbuilder.setTitle(CallSoap.AlertTitle);
        alertDialogbuilder.setIcon(R.drawable.ic_warning);
        alertDialogbuilder.setMessage(Message);
        alertDialogbuilder.setPositiveButton("OK", null);
        AlertDialog alertDialog = alertDialogbuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a short error-styled toast with the fixed no-internet text.
     */
    static void DisplayNoInternet(Context context) {
        Toasty.error(context, NoInternet, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same short error toast as DisplayNoInternet, but with text supplied by the caller.
     */
    static void ShowToasty(Context context, String msg) {
        Toasty.error(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Spinner adapter over BindData rows; ArrayAdapter shows each row's toString, which is the
     * display value, and this subclass only swaps the font.
     */
    public static class MySpinnerAdapter extends ArrayAdapter<BindData> {

        MySpinnerAdapter(Context context, int resource, List<BindData> itemList) {
            super(context, resource, itemList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds only when the row layout's root is a TextView, which ArrayAdapter
            // already requires when it is given just a layout id.
            TextView listItem = (TextView) super.getView(position, convertView, parent);
            // Applies the font loaded by the most recently constructed CallSoap; if none has been
            // built, this value is null.
            listItem.setTypeface(myFont);
            return listItem;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows are created separately from the closed view, so the font is set here
            // too; otherwise the open list would keep the layout's own face.
            TextView listItem = (TextView) super.getDropDownView(position, convertView, parent);
            listItem.setTypeface(myFont);
            return listItem;
        }
    }


}

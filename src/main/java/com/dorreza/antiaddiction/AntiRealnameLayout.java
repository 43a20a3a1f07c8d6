/*
 * Shows the real-name form in a host layout and sends the entered name and ID number for
 * verification. Init inflates the view, adds it to the layout and wires two buttons: skip removes
 * the form and hands over to AntiGlobal's start screen, and submit checks both fields before
 * passing them to callBack. callBack builds a JSON request and posts it through AntiHttpMgr. On
 * success the form is removed on the UI thread; on failure the description text shows the failure
 * message. Context, layout and view are static, so each Init replaces what an earlier call stored.
 */
package com.dorreza.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AntiRealnameLayout {

    public static Context m_Context;

    private static View realnameLayout;
    private static FrameLayout m_frameLayout = null;
    public static TextView desc;
    protected void Init(Context cont, FrameLayout frameLayout) {
        m_Context = cont;
        m_frameLayout = frameLayout;

        // The view is inflated with no parent; the addView call below is what attaches it to the
        // host layout.
        realnameLayout = LayoutInflater.from(m_Context).inflate(R.layout.view_anti_realname, null);

        frameLayout.addView(realnameLayout);

        Button btn_skip = realnameLayout.findViewById(R.id.btn_skip);

        desc = realnameLayout.findViewById(R.id.textView_desc);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_frameLayout.removeView(realnameLayout);
                AntiGlobal.getInstance().showStart(m_Context,m_frameLayout);
            }
        });

        Button btn_submit = realnameLayout.findViewById(R.id.button_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time from the form view stored in the static
                // field.
                EditText editText_name = realnameLayout.findViewById(R.id.editText_name);
                String idNumber = ((EditText) realnameLayout.findViewById(R.id.editText_idNumber)).getText().toString();
                String strName = editText_name.getText().toString();
                // Empty fields are rejected before any pattern check, with the same failure toast
                // as invalid input.
                if(strName.isEmpty()||idNumber.isEmpty()){
                    Toast.makeText(m_Context, R.string.realname_fail, Toast.LENGTH_LONG).show();
                    return;
                }
                // The name pattern accepts only CJK ideographs from U+4E00 to U+9FA5 plus '.' and
                // '·'. Because of {0,} it would also match an empty string, so the emptiness check
                // above is what keeps empty names out.
                boolean validName = Pattern.matches(CHINESE_XINJIANG_PATTERN.pattern(), strName);
                boolean validIdNumber = isIDNumber(idNumber);
                if(validIdNumber && validName){
                    callBack(idNumber,editText_name.getText().toString());
                }
                else{
                    Toast.makeText(m_Context, R.string.realname_fail, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    private static String TAG = "AntiRealnameLayout";
    private static final Pattern CHINESE_XINJIANG_PATTERN = Pattern.compile("^[\\u4E00-\\u9FA5.·]{0,}$");
    public static Map<String,String> myMap ;
    public static Map<String,String> myMapSun ;

    //表单信息提交
    public static void  callBack(String IDNo,String Name){
        // The request carries the app id, name, ID number, the digest of the machine id, the
        // channel id from AntiAgeLayout and an authentication flag set to true. A JSON error is
        // only printed, and the request is still sent with whatever fields were already put.
        JSONObject json = new JSONObject();
        try {

            json.put("AppID",AntiGlobal.AppId);
            json.put("Name",Name);
            json.put("IDNum",IDNo);
            json.put("MacID",AntiGlobal.getInstance().digest(AntiGlobal.getInstance().getMacID()));
            json.put("ChannelID", AntiAgeLayout.ChannelID);
            json.put("IfAuthen",true);
        }catch (Exception e){
            e.printStackTrace();
        }

        //进行实名提交认证
        AntiHttpMgr.getInstance().request(json, AntiGlobal.getInstance().C2S_RealnameAuthenReq, new AntiInterface.OnResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                ((Activity)m_Context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(m_Context, R.string.realname_success, Toast.LENGTH_LONG).show();
                        m_frameLayout.removeView(realnameLayout);
                    }
                });
            }
            @Override
            public void onCancel(int resultCode) {

            }
            @Override
            public void onFail(int resultCode, JSONObject reason) {
                // On failure the form stays attached and its description line shows the failure
                // message.
                desc.setText(R.string.realname_fail);
            }
        });


    }

    public static boolean isIDNumber(String IDNumber) {
        // Null and empty input are rejected. Otherwise the value must match either an 18-character
        // number with a birth year of 18xx to 20xx and a final digit, X or x, or a 15-digit
        // number. Only 18-character matches also get the check-character test.
        if (IDNumber == null || "".equals(IDNumber)) {
            return false;
        }
        // 新身份证号码
        String regex = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|" +

                // 旧身份证号码
                "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";

        boolean matchesPattern = IDNumber.matches(regex);
        if (matchesPattern && IDNumber.length() == 18) {
            try {
                char[] charArray = IDNumber.toCharArray();
                // 前十七位加权因子
                int[] idCardWi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
                // 这是除以11后，可能产生的11位余数对应的验证码
                String[] idCardY = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
                int idCardWiSum = 0; // 用来保存前17位各自乘以加权因子后的总和
                for (int i = 0; i < idCardWi.length; i++) {
                    // The regex guarantees the first 17 characters are digits, so parseInt here
                    // sees one digit at a time.
                    idCardWiSum += Integer.parseInt(String.valueOf(charArray[i])) * idCardWi[i];
                }

                // For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character
                // must be X or x. A sum of 188 gives 1, so the last character must be "0".
                int idCardMod = idCardWiSum % 11;// 计算出校验码所在数组的位置
                String idCardLast = String.valueOf(charArray[17]); // 得到最后一位身份证号码

                // 如果等于2，则说明校验码是10，身份证号码最后一位应该是X
                if (idCardMod == 2) {
                    if (idCardLast.equalsIgnoreCase("X")) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // 用计算出的验证码与最后一位身份证号码匹配，如果一致，说明通过，否则是无效的身份证号码
                    if (idCardLast.equals(idCardY[idCardMod])) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
        // Reached for a 15-digit match, which is accepted on the pattern alone, or for any input
        // that did not match.
        return matchesPattern;
    }
}

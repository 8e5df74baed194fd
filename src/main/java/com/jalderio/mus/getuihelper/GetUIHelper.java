/*
 * Connects the Unity activity to Android runtime permission prompts and holds a push client ID for
 * Unity, all through one shared instance. Each request method fills a map with the keys
 * "FirstWindow", "okText" and optionally "cancelText", builds click listeners, and hands both to
 * requestPermissionConfirm, which shows an AlertDialog on UnityPlayer.currentActivity. Only the OK
 * button starts the system request, tagged with one of the REQUEST_* codes. The hosting activity
 * must pass its results to onRequestPermissionsResult, which switches on that code, reports camera
 * and audio outcomes to PluginCallback as "1" or "0", and on denial shows either a retry dialog or
 * a settings-or-exit dialog. ReceiveCid stores the ID and forwards it, and getCid returns "" until
 * that has happened.
 */
package com.jalderio.mus.getuihelper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.jalderio.mus.getui.FcmSdkHelpler;
import com.jalderio.mus.newplugin.PluginCallback;
import com.jalderio.mus.newplugin.UnityExitGameInterface;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class GetUIHelper
{
    /**
     * Set to true only by ReceiveCid and never reset to false; volatile so a getCid call on
     * another thread sees that write.
     */
    public volatile boolean hasCid=false;
    /**
     * Built when the class loads; it holds the cid state that ReceiveCid writes and getCid and
     * getCurCid read.
     */
    public static GetUIHelper instance=new GetUIHelper();
    /**
     * Null until ReceiveCid runs; getCurCid returns it as it is, while getCid hides it behind
     * hasCid.
     */
    public String cid;

    /**
     * Needs UnityPlayer.currentActivity to be non-null, because getPackageManager is called on it
     * before FcmSdkHelpler.Init() is reached.
     */
    public void Initial()
    {
        Log.e("getuihelper","getui init");
        Activity context =UnityPlayer.currentActivity;
        PackageManager pkgManager = UnityPlayer.currentActivity.getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        int currentapiVersion = Build.VERSION.SDK_INT;

        FcmSdkHelpler.Init();
    }


    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult; the switch there dispatches on the code alone, so the values 1
     * to 4 in this class must stay distinct.
     */
    public static final int REQUEST_PERMISSION = 1;
    public static final int REQUEST_PERMISSION_AGAIN = 4;

    /**
     * Returns at once if storage write access is already granted; otherwise it shows a one-button
     * explanation, and the system prompt only appears after OK, with its result arriving in case
     * REQUEST_PERMISSION below.
     */
    public void requestWritePermission()
    {
        Activity context =UnityPlayer.currentActivity;
        PackageManager pkgManager = UnityPlayer.currentActivity.getPackageManager();
        boolean isGranted =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())
                        == PackageManager.PERMISSION_GRANTED;


        if (isGranted)
        {
            return;
        }
        // The keys must match the ones requestPermissionConfirm reads; a missing key gives a null
        // message or button text.
        HashMap<String,String> textKey = new HashMap<>();
        textKey.put("FirstWindow","遊戲内提供截圖保存功能，該服務需要使用您的儲存權限");
        textKey.put("okText","確定");
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                Log.e("WRITE_EXTERNAL_STORAGE","储存权限申请");
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        };

        // cancelAble is false, so the cancel listener is not attached and the dialog shows only
        // the OK button.
        requestPermissionConfirm(textKey,okListener,cancelListener,false);
    }

    /**
     * Uses "FirstWindow" as the message and "okText" as the positive button; "cancelText" and a
     * negative button are added only when cancelAble is true. The dialog takes
     * UnityPlayer.currentActivity as its context.
     */
    private void requestPermissionConfirm(HashMap<String,String> textKey, DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListener,boolean cancelAble)
    {
        String warningText = textKey.get("FirstWindow");
        String okText = textKey.get("okText");
        String cancelText ="";
        if(cancelAble)
        {
            cancelText = textKey.get("cancelText");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        if(cancelAble)
        {
            builder.setNegativeButton(cancelText,cancelListener);
        }

        // The dialog returned by show() is not kept, so nothing in this class can dismiss it
        // later; a click on either button closes it.
        builder.setMessage(warningText).setPositiveButton(
                okText,okListener).show();
    }

    public static final int REQUEST_CAMERA_PERMISSION = 2;
    /**
     * Unlike requestWritePermission, this does not check for an existing grant and always shows
     * the dialog; "cancelText" is filled in, but cancelAble is false, so no cancel button appears.
     */
    public void requestCameraPermission()
    {
        HashMap<String,String> textKey =new HashMap<>();
      textKey.put("FirstWindow","申請相機權限，如果無法爭取獲取該權限，將會限制遊戲功能。");
        textKey.put("okText","確定");
        textKey.put("cancelText","取消");
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        };
        // The answer to the CAMERA request comes back in case REQUEST_CAMERA_PERMISSION, which
        // reports it to Unity.
        requestPermissionConfirm(textKey,okListener,cancelListener,false);
    }
    public static final int REQUEST_RECORD_PERMISSION = 3 ;
    /**
     * Follows the same pattern as requestCameraPermission, but for RECORD_AUDIO with code 3; its
     * result is handled in case REQUEST_RECORD_PERMISSION.
     */
    public void requestRecordPermission() {
        HashMap<String,String> textKey = new HashMap<>();
        textKey.put("FirstWindow","遊戲内提供語音留言及語音文字轉換功能，該服務需要使用您的麥克風權限");
        textKey.put("okText","確定");
        textKey.put("cancelText","取消");
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        };
        requestPermissionConfirm(textKey,okListener,cancelListener,false);

    }

    /**
     * Only grantResults[0] is read and the permissions array is ignored, so each code is assumed
     * to cover a single permission. For example, a camera request answered with
     * {PERMISSION_GRANTED} sends "1" to Unity, while an empty array, as happens when the request
     * is interrupted, counts as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_PERMISSION:
            {
                // This case accepts length > 0, while the other cases need exactly one result;
                // either way, an empty array leads to the else branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                }
                else
                {
                    Log.e("GetuiSdkDemo", "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                            + "functions will not work");
                    Log.e("WRITE_EXTERNAL_STORAGE","拒绝储存权限");

                        // After a denial, this is true when the user can still be asked again and
                        // false once they chose not to be asked again, so the false branch offers
                        // system settings instead of a retry.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            HashMap<String ,String> textKey = new HashMap<>();
                            textKey.put("FirstWindow","非常抱歉！由於您拒絕授予遊戲提供儲存權限，我們無法爲您提供截圖保存服務");
                            textKey.put("okText","再次請求許可");
                            textKey.put("cancelText","繼續遊戲");
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The retry reuses REQUEST_PERMISSION, so another denial lands
                                    // in this same case again, and the loop continues until the
                                    // user grants or refuses for good.
                                    ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);

                                }
                            };
                            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            };
                            // The cancel listener is empty, so "continue" just closes the dialog
                            // and leaves the permission denied.
                            requestPermissionConfirm(textKey,okListener,cancelListener,true);
                        }
                        else
                        {
                            HashMap<String,String> textKey = new HashMap<>();
                            textKey.put("FirstWindow","非常抱歉！由於您拒絕授予遊戲提供儲存權限，我們無法爲您提供截圖保存服務，如需使用該服務請前往系統設置");
                            textKey.put("okText","系統設置");
                            textKey.put("cancelText","退出遊戲");
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Opens this app's details page in system settings; a grant
                                    // made there does not come back through this method.
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package",
                                            UnityPlayer.currentActivity.getPackageName(), null));
                                    UnityPlayer.currentActivity.startActivity(intent);
                                }
                            };
                            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Leaving the settings dialog with its negative button ends
                                    // the game through UnityExitGameInterface.
                                    UnityExitGameInterface.ExitGame();
                                }
                            };
                            requestPermissionConfirm(textKey,okListener,cancelListener,true);
                        }

                }
                break;
            }
            // This case only offers settings or exit, with no retry branch, and it needs exactly
            // one result.
            case REQUEST_PERMISSION_AGAIN:
            {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                }
                else
                {
                    Log.e("WRITE_EXTERNAL_STORAGE","再次拒绝储存权限");
                    HashMap<String,String> textKey = new HashMap<>();
                    textKey.put("FirstWindow","權限被拒絕，無法開始遊戲，若要啓動遊戲，請轉到“設置”並授權遊戲所需權限。");
                    textKey.put("okText","遊戲設置");
                    textKey.put("cancelText","退出遊戲");
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package",
                                    UnityPlayer.currentActivity.getPackageName(), null));
                            UnityPlayer.currentActivity.startActivity(intent);
                        }
                    };
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            UnityExitGameInterface.ExitGame();
                        }
                    };
                    requestPermissionConfirm(textKey,okListener,cancelListener,true);
                }
                break;
            }
            case REQUEST_CAMERA_PERMISSION:
            {
                // The outcome goes to Unity whether or not a dialog follows.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    PluginCallback.GetCameraPermissionResult("1");
                }
                else
                {
                    // "0" is sent before the retry dialog appears; if the user then retries and
                    // grants, a second callback sends "1", so Unity can receive both values for
                    // one flow.
                    PluginCallback.GetCameraPermissionResult("0");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.CAMERA))
                    {
                        HashMap<String ,String> textKey = new HashMap<>();
                        textKey.put("FirstWindow","非常抱歉！由於您拒絕授予遊戲提供相機權限，將會限制遊戲功能，您想重新考慮嗎？");
                        textKey.put("okText","再次請求許可");
                        textKey.put("cancelText","繼續遊戲");
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                // Re-requesting with the same code routes the next answer back
                                // into this case, which reports again.
                                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                            }
                        };
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        };
                        requestPermissionConfirm(textKey,okListener,cancelListener,true);
                    }
                    else
                    {
                        HashMap<String, String> textKey = new HashMap<>();
                        textKey.put("FirstWindow", "非常抱歉！由於您拒絕授予遊戲提供相機權限，將會限制遊戲功能，如需使用該服務請前往系統設置");
                        textKey.put("okText", "系統設置");
                        textKey.put("cancelText", "退出遊戲");
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package",
                                        UnityPlayer.currentActivity.getPackageName(), null));
                                UnityPlayer.currentActivity.startActivity(intent);
                            }
                        };
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                UnityExitGameInterface.ExitGame();
                            }
                        };
                        requestPermissionConfirm(textKey, okListener, cancelListener, true);
                    }
               }
                break;
            }
            case REQUEST_RECORD_PERMISSION:
            {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Mirrors the camera case for RECORD_AUDIO and reports through
                    // GetAudioPermissionResult instead.
                    PluginCallback.GetAudioPermissionResult("1");
                }
                else
                {
                    // As with the camera, "0" is reported before any retry, and a later grant
                    // reports "1".
                    PluginCallback.GetAudioPermissionResult("0");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.RECORD_AUDIO))
                    {
                        HashMap<String ,String> textKey = new HashMap<>();
                        textKey.put("FirstWindow","非常抱歉！由於您拒絕授予遊戲提供麥克風權限，我們無法爲您提供語音服務");
                        textKey.put("okText","再次請求許可");
                        textKey.put("cancelText","繼續遊戲");
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
                            }
                        };
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        };
                        requestPermissionConfirm(textKey,okListener,cancelListener,true);
                    }
                    else
                    {
                        HashMap<String, String> textKey = new HashMap<>();
                        textKey.put("FirstWindow", "非常抱歉！由於您拒絕授予遊戲提供麥克風權限，我們無法爲您提供語音服務，如需使用該服務請前往系統設置");
                        textKey.put("okText", "系統設置");
                        textKey.put("cancelText", "退出遊戲");
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package",
                                        UnityPlayer.currentActivity.getPackageName(), null));
                                UnityPlayer.currentActivity.startActivity(intent);
                            }
                        };
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                UnityExitGameInterface.ExitGame();
                            }
                        };
                        requestPermissionConfirm(textKey, okListener, cancelListener, true);
                    }

                }
                break;
            }
            // Codes not defined in this class are ignored, so the activity can forward all of its
            // results here.
            default:
                break;
        }
    }
    /**
     * Stores the ID, then sets the flag (so getCid never sees the flag without the ID), and
     * forwards it to Unity. Calling again replaces the stored ID and sends the new one.
     */
    public void ReceiveCid(String newCid)
    {
        cid=newCid;
        hasCid=true;
        PluginCallback.Sendunity3dCid(newCid);
    }

    /**
     * Logs every call, even while cid is still null, and returns "" until ReceiveCid has set
     * hasCid.
     */
    public String getCid()
    {
        Log.e("getuihelper","get cid:"+cid);
        if (!hasCid)
            return "";
        return cid;
    }
    /**
     * Does not check hasCid, so it returns null before ReceiveCid has run.
     */
    public String getCurCid()
    {
        Log.d("getuihelper","cid:"+cid);
        return cid;
    }
}

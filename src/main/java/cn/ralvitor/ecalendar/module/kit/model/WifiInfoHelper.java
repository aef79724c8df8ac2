/*
 * Keeps a persisted list of WiFiInfo records in SettingsManager2, one per Wi-Fi name, each holding
 * a randomly drawn score and a higher enhanced score. getCurrentWifi reads the connected network
 * and passes it to getOrCreateWifiInfo. That method returns an unexpired cached record or creates
 * and saves a new one. enhanceWifi then promotes the enhanced score to the current score and saves
 * again. Other methods map scores to WifiSignalLevel values and descriptions, find encryption from
 * scan results by BSSID, and measure latency by running the system ping command.
 */
package cn.ralvitor.ecalendar.module.kit.model;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.util.Log;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.text.NumberFormatUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.kit.component.type.WifiEncryption;
import cn.ralvitor.ecalendar.module.kit.component.type.WifiSignalLevel;
import cn.ralvitor.ecalendar.module.kit.component.helper.WiFiManager;
import cn.ralvitor.ecalendar.module.kit.model.entity.WiFiInfo;

import com.dallara.shadow.util.IoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class WifiInfoHelper {
    private static int randomScore(){
        return NumberFormatUtil.randomInt(50, 70);
    }

    public static WiFiInfo getCurrentWifi(){
        WifiInfo connectedWifi = WiFiManager.getInstance(ApplicationManager.appContext).getConnectionInfo();
        if(connectedWifi != null){
            WiFiInfo info = getOrCreateWifiInfo(connectedWifi);
            // A record whose isEnhanceCD() is true is reported as no current Wi-Fi, even though it
            // was just looked up or saved.
            return info.isEnhanceCD() ? null : info;
        }else{
            return null;
        }
    }

    public static WiFiInfo getOrCreateWifiInfo(WifiInfo connectedWifi){
        ArrayList<WiFiInfo> infos = SettingsManager2.getInstance(ApplicationManager.appContext).getWifiInfoList();
        if(infos == null) infos = new ArrayList<>();
        // Records are matched on the quote-trimmed SSID, not the BSSID, so networks with the same
        // name share one record.
        WiFiInfo info = findByName(infos, trimSsid(connectedWifi.getSSID()));
        if(info != null){
            Log.d("wifiMode", "get cache wifi, " + info);
            // An expired record is removed only from the local list, and that removal is saved
            // together with the new record below. A live hit returns without writing anything.
            if(info.isExpired()){
                infos.remove(info);
            }else{
                return info;
            }
        }
        WiFiInfo wiFiInfo = new WiFiInfo();
        wiFiInfo.setScore(randomScore());
        wiFiInfo.setWifiName(trimSsid(connectedWifi.getSSID()));
        wiFiInfo.setBssID(connectedWifi.getBSSID());
        wiFiInfo.setEnhanceScore(estimateEnhanceScore(wiFiInfo.getScore()));
        wiFiInfo.setLastRandomTime(System.currentTimeMillis());

        infos.add(wiFiInfo);
        Log.d("wifiMode", "get cache wifi failed, " + wiFiInfo);
        SettingsManager2.getInstance(ApplicationManager.appContext).setWifiInfoList(infos);
        return wiFiInfo;
    }

    public static WiFiInfo enhanceWifi(WiFiInfo info){
        ArrayList<WiFiInfo> infos = SettingsManager2.getInstance(ApplicationManager.appContext).getWifiInfoList();
        if(infos == null) infos = new ArrayList<>();
        // This changes the caller's object. For example, score 60 with enhanced 84 becomes score
        // 84, and the new enhanced value comes from randomInt(84, 100).
        info.setScore(info.getEnhanceScore());
        info.setEnhanceScore(estimateEnhanceScore(info.getScore()));
        info.setLastEnhanceTime(System.currentTimeMillis());
        WiFiInfo oldInfo = findByName(infos, info.getWifiName());
        // Replacing by name keeps one record per name; the updated record moves to the end of the
        // list.
        if(oldInfo != null){
            infos.remove(oldInfo);
        }
        infos.add(info);
        Log.d("wifiMode", "enhance wifi, " + info);
        SettingsManager2.getInstance(ApplicationManager.appContext).setWifiInfoList(infos);
        return info;
    }

    public static WiFiInfo findByName(List<WiFiInfo> list, String name){
        if(list == null || list.isEmpty()) return null;
        for(WiFiInfo wiFiInfo : list){
            if(StringUtils.equals(wiFiInfo.getWifiName(), name)){
                return wiFiInfo;
            }
        }
        return null;
    }

    public static WifiEncryption getSignalInfo(WiFiInfo info){
        WiFiManager wiFiManager = WiFiManager.getInstance(ApplicationManager.appContext);
        List<ScanResult> results = wiFiManager.getScanResults();
        if(results != null){
            for(ScanResult result : results){
                // Matching on BSSID finds only the access point the record was created for. The
                // method returns null when scan results are missing or none match.
                if(StringUtils.equals(result.BSSID, info.getBssID())){
                    return wiFiManager.getEncryption(result);
                }
            }
        }
        return null;
    }

    public static int getEnhancePercent(WiFiInfo info){
        // For example, score 60 with enhanced 84 gives 24 / 60 * 100 = 40. A score of 0 with a
        // positive enhanced score divides by float zero, and casting that infinity to int gives
        // Integer.MAX_VALUE.
        return (int)((info.getEnhanceScore() - info.getScore()) * 1f / info.getScore() * 100);
    }

    public static WifiSignalLevel toSignalLevel(int score){
        // Bands are ten points wide: 65 is GENERAL, 75 MEDIUM and 85 FINE. Anything up to 59,
        // including negatives, is BAD.
        if(score <= 59){
            return WifiSignalLevel.BAD;
        }else if(score <= 69){
            return WifiSignalLevel.GENERAL;
        }else if(score <= 79){
            return WifiSignalLevel.MEDIUM;
        }else if(score <= 89){
            return WifiSignalLevel.FINE;
        }else{
            return WifiSignalLevel.EXCELLENT;
        }
    }

    public static String getSignalDescription(Context context, WifiSignalLevel signalLevel){
        if(signalLevel == WifiSignalLevel.BAD){
            return context.getString(R.string.calendar_speed_wifi_bad);
        }else if(signalLevel == WifiSignalLevel.GENERAL || signalLevel == WifiSignalLevel.MEDIUM){
            return context.getString(R.string.calendar_speed_wifi_normal);
        }else if(signalLevel == WifiSignalLevel.FINE || signalLevel == WifiSignalLevel.EXCELLENT){
            return context.getString(R.string.calendar_speed_wifi_batter);
        }else{
            // Reached only for a null level, since the == comparisons do not throw.
            return context.getString(R.string.calendar_speed_wifi_normal);
        }
    }

    public static String trimSsid(String ssid){
        if(StringUtils.isEmpty(ssid)){
            return ssid;
        }
        // getSSID wraps names in double quotes. Everything after the first quote is kept except
        // the last character, so a quoted "Home" becomes Home. The last character is dropped
        // whether or not it is a quote.
        final int index = ssid.indexOf("\"");
        if(index > -1){
            return ssid.substring(index + 1, ssid.length() - 1);
        }else{
            return ssid;
        }
    }

    public static int estimateEnhanceScore(int score){
        // Lower scores get a higher target band. From 80 up, the draw starts at the current score
        // itself, so 85 gives randomInt(85, 100).
        if(score <= 59){
            return NumberFormatUtil.randomInt(70, 89);
        }else if(score <= 69){
            return NumberFormatUtil.randomInt(80, 89);
        }else if(score <= 79){
            return NumberFormatUtil.randomInt(80, 100);
        }else if(score <= 89){
            return NumberFormatUtil.randomInt(score, 100);
        }else{
            return NumberFormatUtil.randomInt(score, 100);
        }
    }

    // Emits the integer part of the average round-trip time reported by ping
    public static Observable<String> pingBaidu(){
        return Observable.create((subscriber) -> {
            // Each subscription starts its own ping process and blocks the subscribing thread
            // while it reads the output until ping exits.
            final int pingCnt = 4;
            Process process = null;
            BufferedReader bufferedReader = null;
            try{
                process = Runtime.getRuntime().exec("ping -c " + pingCnt + " www.baidu.com");
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while((line = bufferedReader.readLine()) != null){
                    if(line.contains("avg")){
                        // Searching for "/" from index 20 skips the slashes in the label. In "rtt
                        // min/avg/max/mdev = 12.345/23.456/34.567/1.234 ms" it finds the slash
                        // after 12.345, and the next "." ends the value, giving "23".
                        int pofStart = line.indexOf("/", 20);
                        int pofEnd = line.indexOf(".", pofStart);
                        String time = line.substring(pofStart + 1, pofEnd);
                        subscriber.onNext(time);
                    }
                }
                subscriber.onCompleted();
            }catch(IOException e){
                e.printStackTrace();
                // Only IOException reaches onError. The finally block closes the reader and
                // destroys the process on both paths.
                subscriber.onError(e);
            }finally{
                IoUtil.closeQuietly(bufferedReader);
                if(process != null){
                    process.destroy();
                }
            }
        });
    }
}

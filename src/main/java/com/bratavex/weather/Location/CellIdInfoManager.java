/*
 * Reads the cells the phone currently sees through TelephonyManager and turns GSM and LTE entries
 * into CellIDInfo records; cells of any other radio type are dropped.
 */
package com.bratavex.weather.Location;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机当前能看到的基站
 */
public class CellIdInfoManager {
    private final Context context;

    public CellIdInfoManager(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty array, never null, when the platform reports no cells.
     */
    public CellIDInfo[] getCellInfo() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellIDInfo> cells = new ArrayList<CellIDInfo>();
        // getAllCellInfo can return null, which is handled here like an empty list.
        List<CellInfo> all = tm.getAllCellInfo();
        if (all != null) {
            for (CellInfo info : all) {
                CellIDInfo cell = new CellIDInfo();
                if (info instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
                    cell.cellId = id.getCid();
                    cell.locationAreaCode = id.getLac();
                    cell.mobileCountryCode = id.getMcc();
                    cell.mobileNetworkCode = id.getMnc();
                    cell.radioType = "gsm";
                } else if (info instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
                    // For LTE, the cell identity and the tracking area code fill the cellId and
                    // locationAreaCode fields.
                    cell.cellId = id.getCi();
                    cell.locationAreaCode = id.getTac();
                    cell.mobileCountryCode = id.getMcc();
                    cell.mobileNetworkCode = id.getMnc();
                    cell.radioType = "lte";
                } else {
                    // Other technologies, such as WCDMA, are skipped, so the half-filled record is
                    // never added.
                    continue;
                }
                cells.add(cell);
            }
        }
        return cells.toArray(new CellIDInfo[0]);
    }
}

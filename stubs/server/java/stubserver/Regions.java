// Stand-in for the app's backend, which is not part of this project: the region dictionary.
// Seed key "regions": rows shaped like the app's DicstoryInfo table, one tree of
// ID, PID (parent ID, 0 for a province), DMBH (area code), ZDLX ("2" province/city,
// "1" district), ZDMC (name), BZ.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Services.fail;
import static stubserver.Services.ok;
import static stubserver.Services.text;

final class Regions {
    private Regions() {
    }

    /** Districts of the city named in ZDMC ("合肥市", or "合肥"); top-level CityID is the city's ID. */
    @Services.Action("GetQYList")
    static JSONObject districts(JSONObject request) {
        String name = text(request, "ZDMC");
        if (name.isEmpty()) return fail("请选择城市！");
        JSONObject city = city(name);
        if (city == null) return fail("未找到城市：" + name);
        List<JSONObject> districts = new ArrayList<>();
        for (JSONObject row : Store.where("regions", "PID", city.getIntValue("ID"))) {
            if ("1".equals(row.getString("ZDLX"))) districts.add(row);
        }
        JSONObject answer = ok("获取成功", districts);
        answer.put("CityID", city.getString("ID"));
        return answer;
    }

    /** The city (a region under a province) with that name, with or without its trailing 市. */
    static JSONObject city(String name) {
        for (JSONObject row : Store.rows("regions")) {
            String zdmc = row.getString("ZDMC");
            boolean named = name.equals(zdmc) || (name + "市").equals(zdmc);
            if (named && row.getIntValue("PID") != 0 && "2".equals(row.getString("ZDLX"))) return row;
        }
        return null;
    }
}

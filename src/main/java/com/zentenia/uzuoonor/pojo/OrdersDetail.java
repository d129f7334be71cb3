/*
 * Parses a full order detail from a JSON string: house data from the nested house_info object,
 * order fields from the top level, the first craft id, and three arrays turned into worker
 * candidate, merchant candidate and contract objects that each link back to this detail.
 * getSignConstracts then picks the contract with status 1 from the parsed list. Parsing stops at
 * the first JSONException, so the order of reads in the constructor decides which values are set
 * when the input is incomplete.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersDetail implements Serializable {

    /**
     * 订单详情物业名称
     **/
    private String property_name;
    /**
     * 需要几个员工处理
     **/
    private int Worker_limit;
    /**
     * 订单接单人的ID
     **/
    private String assign_to;
    private String role_id, craft;
    private String Account_id;
    private String building_no, Hourse_address, area, house_type;

    private ArrayList<OrdersDetailContracts> contractseslist;
    private String city_id;
    /**
     * 订单的创建时间
     */
    private long Create_time;
    /**
     * Read from the earnest_remain key as a required int.
     */
    private int earnest_remind;
    /**
     * 订单的ID
     **/
    private String Id;
    /**
     * Boxed Doubles that stay null if parsing stops before house_info's coordinates are read.
     */
    private Double latitude, longitude;
    private String winner_account_id;
    private ArrayList<OrdersDetailMerchantCandidates> merchantCandidateslist;
    private long appoint_time;
    private int Status;
    private ArrayList<OrdersDetailWorkerCandidates> workerandidateslist;

    public OrdersDetail(String jsonstr) {
        // The three lists are created before the try block, so after construction they are empty
        // or partly filled, never null, even when the string itself is not valid JSON.
        workerandidateslist = new ArrayList<>();
        merchantCandidateslist = new ArrayList<>();
        contractseslist = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonstr);
            // house_info and most keys below are read with get methods, so a missing key throws
            // and every later field keeps its default; for example, without building_no, the
            // coordinates, property_name, city_id and all top-level fields stay unset.
            JSONObject house_info = json.getJSONObject("house_info");
            Hourse_address = house_info.getString("address");
            area = house_info.getString("acreage");
            house_type = house_info.getString("type");
            building_no = house_info.getString("building_no");
            longitude = house_info.getDouble("longitude");
            latitude = house_info.getDouble("latitude");
            property_name = house_info.getString("property_name");
            city_id = house_info.getString("city_id");
            Id = json.getString("id");
            // assign_to is the only top-level string read with optString, so it may be absent
            // without stopping the parse and then becomes an empty string.
            assign_to = json.optString("assign_to");
            Account_id = json.getString("account_id");
            Create_time = json.getLong("create_time");
            appoint_time = json.getLong("appoint_time");
            Worker_limit = json.getInt("worker_limit");
            Status = json.getInt("status");
            earnest_remind = json.getInt("earnest_remain");
            role_id = json.getString("role_id");
            // Only the first craft is kept; a missing or empty crafts array leaves craft null
            // without an exception.
            JSONArray craftsArray = json.optJSONArray("crafts");
            if (craftsArray != null && craftsArray.length() > 0) {
                craft = craftsArray.getString(0);
            }
            // winner_account_id is required, so order JSON without it also loses all candidates
            // and contracts, which are parsed after it.
            winner_account_id = json.getString("winner_account_id");
            JSONArray workerCandidatesArray = json
                    .optJSONArray("worker_candidates");
            if (workerCandidatesArray != null) {
                // Each element must be an object; a non-object element throws from getJSONObject
                // and ends the parse, leaving the list with only the earlier entries.
                for (int i = 0; i < workerCandidatesArray.length(); i++) {
                    OrdersDetailWorkerCandidates wcd = new OrdersDetailWorkerCandidates(
                            this, workerCandidatesArray.getJSONObject(i));
                    workerandidateslist.add(wcd);
                }
            }

            JSONArray merchantCandidatesArray = json
                    .optJSONArray("merchant_candidates");
            if (merchantCandidatesArray != null) {
                // Merchant candidates follow the same pattern and are parsed only when the worker
                // loop finished without an exception.
                for (int i = 0; i < merchantCandidatesArray.length(); i++) {
                    OrdersDetailMerchantCandidates mcd = new OrdersDetailMerchantCandidates(
                            this, merchantCandidatesArray.getJSONObject(i));
                    merchantCandidateslist.add(mcd);
                }
            }

            JSONArray ordersDetailContractsJsonArray = json
                    .optJSONArray("contracts");
            if (ordersDetailContractsJsonArray != null) {
                // Contracts are parsed last, so they are the first data lost when any earlier
                // required read fails.
                for (int i = 0; i < ordersDetailContractsJsonArray.length(); i++) {
                    OrdersDetailContracts con = new OrdersDetailContracts(
                            this, ordersDetailContractsJsonArray.getJSONObject(i));
                    contractseslist.add(con);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getAccount_id() {
        return Account_id;
    }

    public long getAppoint_time() {
        return appoint_time;
    }

    public String getArea() {
        return area;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public String getBuilding_no() {
        return building_no;
    }

    public String getCity_id() {
        return city_id;
    }

    public ArrayList<OrdersDetailContracts> getContractseslist() {
        return contractseslist;
    }

    public String getCraft() {
        return craft;
    }

    public long getCreate_time() {
        return Create_time;
    }

    public int getEarnest_remind() {
        return earnest_remind;
    }

    public String getHourse_address() {
        return Hourse_address;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getId() {
        return Id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public ArrayList<OrdersDetailMerchantCandidates> getMerchantCandidateslist() {
        return merchantCandidateslist;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getRole_id() {
        return role_id;
    }

    /**
     * Returns the first contract in JSON order whose status is 1, or null when none matches or the
     * list is empty or null; with statuses 0, 1, 1 it returns the second contract.
     */
    public OrdersDetailContracts getSignConstracts() {
        if (contractseslist != null) {
            for (Iterator iterator = contractseslist.iterator(); iterator
                    .hasNext(); ) {
                OrdersDetailContracts ordersDetailContracts = (OrdersDetailContracts) iterator
                        .next();
                if (ordersDetailContracts.getStatus() == 1) {
                    return ordersDetailContracts;
                }
            }
        }
        return null;
    }

    public int getStatus() {
        return Status;
    }

    public String getWinner_account_id() {
        return winner_account_id;
    }

    public int getWorker_limit() {
        return Worker_limit;
    }

    public ArrayList<OrdersDetailWorkerCandidates> getWorkerandidateslist() {
        return workerandidateslist;
    }

    public void setAccount_id(String account_id) {
        Account_id = account_id;
    }

    public void setAppoint_time(long appoint_time) {
        this.appoint_time = appoint_time;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAssign_to(String assign_to) {
        this.assign_to = assign_to;
    }

    public void setBuilding_no(String building_no) {
        this.building_no = building_no;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setContractseslist(ArrayList<OrdersDetailContracts> contractseslist) {
        this.contractseslist = contractseslist;
    }

    public void setCraft(String craft) {
        this.craft = craft;
    }

    public void setCreate_time(long create_time) {
        Create_time = create_time;
    }

    public void setEarnest_remind(int earnest_remind) {
        this.earnest_remind = earnest_remind;
    }

    public void setHourse_address(String hourse_address) {
        Hourse_address = hourse_address;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMerchantCandidateslist(
            ArrayList<OrdersDetailMerchantCandidates> merchantCandidateslist) {
        this.merchantCandidateslist = merchantCandidateslist;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setWinner_account_id(String winnerAccountId) {
        winner_account_id = winnerAccountId;
    }

    public void setWorker_limit(int worker_limit) {
        Worker_limit = worker_limit;
    }

    public void setWorkerandidateslist(
            ArrayList<OrdersDetailWorkerCandidates> workerandidateslist) {
        this.workerandidateslist = workerandidateslist;
    }

}

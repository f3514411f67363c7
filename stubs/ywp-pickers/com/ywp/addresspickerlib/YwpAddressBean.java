// Stand-in for the ywp address picker (com.ywp.addresspickerlib, JitPack, not looked up) YwpAddressBean: the address table,
// provinces, cities and districts, each entry with its id (i), name (n) and parent id (p); read with Gson.
package com.ywp.addresspickerlib;

import java.util.ArrayList;
import java.util.List;

public class YwpAddressBean {
    public List<AddressItemBean> province = new ArrayList<>();
    public List<AddressItemBean> city = new ArrayList<>();
    public List<AddressItemBean> district = new ArrayList<>();

    public List<AddressItemBean> getProvince() {
        return province;
    }

    public List<AddressItemBean> getCity() {
        return city;
    }

    public List<AddressItemBean> getDistrict() {
        return district;
    }

    public static class AddressItemBean {
        public String i;
        public String n;
        public String p;

        public String getI() {
            return i;
        }

        public String getN() {
            return n;
        }

        public String getP() {
            return p;
        }
    }
}

/*
 * Holds one user record. The outer bean extends ErrorBean and wraps a single ResultBean whose 27
 * fields are all strings that are only stored and returned. Values such as balance, integral,
 * addtime, lastlogin and birthday are kept as raw text, so any comparison, date handling or
 * arithmetic has to parse them first. Nothing is validated or defaulted, and every field starts as
 * null.
 */
package com.elvetra.xipeijiaoyu.bean;

public class UserMaterialBean extends ErrorBean {
    /**
     * Stays null when never set. getResult then returns null, so a chained call such as
     * getResult().getToken() throws NullPointerException in that case.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UserMaterialBean{" +
                "result=" + result +
                '}';
    }

    /**
     * Static nested, so instances exist without an outer UserMaterialBean. The same simple name
     * ResultBean is also declared inside the other beans of this package, so code that uses
     * several of them must qualify it with the outer class to tell them apart.
     */
    public static class ResultBean {
        private String id;
        private String uname;
        private String addtime;
        private String lastlogin;
        private String status;
        private String tel;
        private String rand;
        private String password;
        private String sex;
        private String address;
        private String school;
        private String pic;
        /**
         * balance and integral are strings, not numbers. An empty or null value is kept here
         * untouched, and Integer.parseInt or new BigDecimal on it throws at the caller's side.
         */
        private String balance;
        private String integral;
        private String pid;
        /**
         * wxopenid, qqopenid and wbopenid are three separate string slots with no link between
         * them. Any, all or none may be set, and nothing here checks them against each other.
         */
        private String wxopenid;
        private String qqopenid;
        private String wbopenid;
        private String fximgurl;
        private String birthday;
        /**
         * token has a getter and setter like every other field. Nothing here clears or replaces
         * it, so a bean kept in memory holds the last value set.
         */
        private String token;
        private String tian;
        private String tjma;
        private String wlid;
        private String kstype;
        private String hytype;
        /**
         * The underscore name is kept as is, so its accessors are getIs_du and setIs_du rather
         * than a camel-case pair.
         */
        private String is_du;

        public String getAddress() {
            return address;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getBalance() {
            return balance;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getFximgurl() {
            return fximgurl;
        }

        public String getHytype() {
            return hytype;
        }

        public String getId() {
            return id;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIs_du() {
            return is_du;
        }

        public String getKstype() {
            return kstype;
        }

        public String getLastlogin() {
            return lastlogin;
        }

        public String getPassword() {
            return password;
        }

        public String getPic() {
            return pic;
        }

        public String getPid() {
            return pid;
        }

        public String getQqopenid() {
            return qqopenid;
        }

        public String getRand() {
            return rand;
        }

        public String getSchool() {
            return school;
        }

        public String getSex() {
            return sex;
        }

        public String getStatus() {
            return status;
        }

        public String getTel() {
            return tel;
        }

        public String getTian() {
            return tian;
        }

        public String getTjma() {
            return tjma;
        }

        public String getToken() {
            return token;
        }

        public String getUname() {
            return uname;
        }

        public String getWbopenid() {
            return wbopenid;
        }

        public String getWlid() {
            return wlid;
        }

        public String getWxopenid() {
            return wxopenid;
        }

        /**
         * Setters overwrite without any check, and passing null puts a field back to its starting
         * state.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setFximgurl(String fximgurl) {
            this.fximgurl = fximgurl;
        }

        public void setHytype(String hytype) {
            this.hytype = hytype;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setIs_du(String is_du) {
            this.is_du = is_du;
        }

        public void setKstype(String kstype) {
            this.kstype = kstype;
        }

        public void setLastlogin(String lastlogin) {
            this.lastlogin = lastlogin;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setQqopenid(String qqopenid) {
            this.qqopenid = qqopenid;
        }

        public void setRand(String rand) {
            this.rand = rand;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setTian(String tian) {
            this.tian = tian;
        }

        public void setTjma(String tjma) {
            this.tjma = tjma;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setWbopenid(String wbopenid) {
            this.wbopenid = wbopenid;
        }

        public void setWlid(String wlid) {
            this.wlid = wlid;
        }

        public void setWxopenid(String wxopenid) {
            this.wxopenid = wxopenid;
        }

        @Override
        public String toString() {
            // Builds the text from 26 of the 27 fields in declaration order, and is_du does not
            // appear in it. Each value is quoted, so null prints as 'null'.
            return "ResultBean{" +
                    "id='" + id + '\'' +
                    ", uname='" + uname + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", lastlogin='" + lastlogin + '\'' +
                    ", status='" + status + '\'' +
                    ", tel='" + tel + '\'' +
                    ", rand='" + rand + '\'' +
                    ", password='" + password + '\'' +
                    ", sex='" + sex + '\'' +
                    ", address='" + address + '\'' +
                    ", school='" + school + '\'' +
                    ", pic='" + pic + '\'' +
                    ", balance='" + balance + '\'' +
                    ", integral='" + integral + '\'' +
                    ", pid='" + pid + '\'' +
                    ", wxopenid='" + wxopenid + '\'' +
                    ", qqopenid='" + qqopenid + '\'' +
                    ", wbopenid='" + wbopenid + '\'' +
                    ", fximgurl='" + fximgurl + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", token='" + token + '\'' +
                    ", tian='" + tian + '\'' +
                    ", tjma='" + tjma + '\'' +
                    ", wlid='" + wlid + '\'' +
                    ", kstype='" + kstype + '\'' +
                    ", hytype='" + hytype + '\'' +
                    '}';
        }
    }
}

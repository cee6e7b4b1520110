/*
 * Holds a major.minor.patch version, given directly or parsed from a dotted string, and orders
 * versions part by part with major first.
 */
package com.xiaomi.analytics.update;

public class Version implements Comparable{
    public int major = 1;
    public int minor = 0;
    public int patch = 0;

    public Version(int major, int minor, int patch){
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Parsing stops at the first failure and keeps the parts already set, with defaults for the
     * rest. For example "2.5" gives 2.5.0, "x.3.4" and null stay 1.0.0, and parts after the third
     * are ignored.
     */
    public Version(String mver){
        try {
            String[] vers = mver.split("\\.");
            major = Integer.parseInt(vers[0]);
            minor = Integer.parseInt(vers[1]);
            patch = Integer.parseInt(vers[2]);
        }catch (Exception e){
        }
    }

    public boolean isSameMajorMinor(Version object){
        if(object == null)
            return false;
        return  major == object.major && minor == object.minor ;
    }

    /**
     * Returns the difference of the first unequal part, so only the sign matters. For example
     * 2.3.9 against 2.4.0 gives -1, and any version sorts above null.
     */
    public int compareVersion(Version object){
        if(object == null)
            return 1;

        if(major == object.major){
            if(minor == object.minor)
                return  patch - object.patch;
            else
                return minor - object.minor;
        }else
            return major - object.major ;
    }

    @Override
    public String toString(){
        return  ""+major+
                "."+minor+
                "."+patch;
    }

    @Override
    public int compareTo(Object object){
        // A non-Version argument throws ClassCastException, while null passes the cast and yields
        // 1.
        return compareVersion((Version) object);
    }
}

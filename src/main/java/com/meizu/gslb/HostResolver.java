/*
 * Gives a domain's system-resolved addresses as one string; DEFAULT returns the address list's
 * toString, or "" when resolution fails or finds nothing.
 */
package com.meizu.gslb;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

public interface HostResolver {

    String resolve(String domain);

    HostResolver DEFAULT = new HostResolver() {
        @Override
        public String resolve(String domain) {
            try {
                List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(domain));
                if (addresses.size() > 0) {
                    return addresses.toString();
                }
            } catch (Exception e) {
            }
            return "";
        }
    };
}

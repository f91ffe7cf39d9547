// Stand-in for comScore's Configuration: the publisher clients the session reports to.
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();

    Configuration() {
    }

    public synchronized void addClient(PublisherConfiguration client) {
        clients.add(client);
    }
}

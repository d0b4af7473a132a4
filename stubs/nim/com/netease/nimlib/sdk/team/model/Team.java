// Stand-in for the IM SDK's Team (com.netease.nimlib.sdk.team.model): a group.
package com.netease.nimlib.sdk.team.model;

public class Team {
    private final String name;

    public Team(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for the IM SDK's TeamService (com.netease.nimlib.sdk.team). The in-memory server holds
// no teams (nothing the app calls makes one), so no team is ever found.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamService {
    public Team queryTeamBlock(String teamId) {
        return null;
    }
}

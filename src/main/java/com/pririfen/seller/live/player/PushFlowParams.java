/*
 * Turns live-creation data into the settings a player or pusher needs: publish and pull URLs, a
 * remapped pull type, a container of play sources and a push config. The constructor does all of
 * this work, and no method changes the results afterwards.
 */
package com.pririfen.seller.live.player;

import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.PlayerBlock;
import com.pririfen.seller.adapter2.SourceBlock;
import com.pririfen.seller.adapter2.SourceBlockContainer;
import com.pririfen.service.videoliveservice.config.PushFlowConfig;
import com.pririfen.service.videoliveservice.config.ServerConfig;
import com.pririfen.service.videoliveservice.config.TokenConfig;

import java.util.ArrayList;

public class PushFlowParams
{

    /**
     * Null when the creation data has no play URLs.
     */
    private SourceBlockContainer playInfo;
    private PushFlowConfig pushConfig;
    private String rtmpUrl;
    private String pullUrl;
    /**
     * After parsePullType this is one of 1, 4, 2 or -1.
     */
    private int pullType;

    public PushFlowParams(DVDVLiveCreateData createData){
        rtmpUrl = createData.getRtmpPublishUrl();
        pullUrl = createData.getPullLiveUrl();
        pullType = parsePullType(createData);
        buildPlayList(createData);
        createPushFlowConfig(createData);
    }

    /**
     * Remaps the server code: 1 stays 1, 2 becomes 4, 3 becomes 2, and any other value becomes -1.
     */
    private int parsePullType(DVDVLiveCreateData createData){
        int pullLiveType = createData.getPullLiveType();
        switch (pullLiveType)
        {
            case 1:pullLiveType = 1;break;
            case 2:pullLiveType = 4;break;
            case 3:pullLiveType = 2;break;
            default:pullLiveType = -1;break;
        }
        return pullLiveType;
    }

    /**
     * 110, 120 and 130 give 2; 20 and 30 give 3; 210, 220, 230 and 240 give 1. Other codes fall
     * back to the URL suffix, compared in lower case: "A.FLV" gives 2, ".m3u8" gives 1, and any
     * other URL or an empty one gives -1.
     */
    private int parseDefinition(PlayerBlock row){
        int def = row.getDefinition();
        switch (def)
        {
            case 120:
            case 110:
            case 130:
                def = 2;
                break;
            case 30:
            case 20:
                def = 3;
                break;
            case 210:
            case 220:
            case 230:
            case 240:
                def = 1;
                break;
            default:
            {
                String url = row.getUrl();
                def = -1;
                if(!TextUtils.isEmpty(url))
                {
                    url = url.toLowerCase();
                    if(url.endsWith(".flv"))
                    {
                        def = 2;
                    }
                    else if(url.endsWith(".m3u8"))
                    {
                        def = 1;
                    }
                }
            }
        }
        return def;
    }

    private void buildPlayList(DVDVLiveCreateData createData){
        if(!CollectionUtils.isEmpty(createData.getPlayUrls()))
        {
        playInfo = new SourceBlockContainer();
        // The container's length takes the stream type, and its capacity takes the total duration.
        playInfo.setLength(createData.getStreamType());
        ArrayList<SourceBlock> blocks = null;
        int index = 0;
        for(PlayerBlock row : createData.getPlayUrls())
        {
            // Each block stores the definition code in length, its list position (0, 1, 2 and so
            // on) in offset, and the row's duration in start.
            int def = parseDefinition(row);
            SourceBlock block = new SourceBlock(row.getUrl());
            block.length = def;
            block.offset = index++;
            block.start = row.getDuration();
            // The list is made on the first row, and the play URL list is non-empty here, so
            // blocks is non-null when set.
            if(blocks == null)
            {
                blocks = new ArrayList<SourceBlock>();
            }
            blocks.add(block);
        }
            playInfo.setBlocks(blocks);
            playInfo.setCapacity(createData.getDuration());
        }
    }

    private void createPushFlowConfig(DVDVLiveCreateData createData){
        // Assigned first, so with neither live config present the method returns and getPushConfig
        // gives this empty config.
        pushConfig = new PushFlowConfig();
        try
        {
            // The first live config takes precedence, and the second is read only when the first
            // is null.
            ServerConfig serverConfig = createData.getQiNiuLiveConfig();

            if(serverConfig == null)
            {
                TokenConfig tokenConfig = createData.getQclouodLiveConfig();
                if(tokenConfig == null)
                {
                    return;
                }
                tokenConfig.getValue();
            }
            else
            {
                serverConfig.getValue();
            }
        }
        catch(Exception e)
        {
            Log.e("VideoParams", "createPushFlowConfig: " + e);
            return;
        }
        // A present live config always ends here, outside the try block.
        throw new NullPointerException();
    }

    public SourceBlockContainer getPlayInfo()
    {
        return playInfo;
    }

    public String getPullUrl()
    {
        return pullUrl;
    }

    public String getRtmpUrl()
    {
        return rtmpUrl;
    }

    public PushFlowConfig getPushConfig()
    {
        return pushConfig;
    }

    public int getPullType(){
        return pullType;
    }

}

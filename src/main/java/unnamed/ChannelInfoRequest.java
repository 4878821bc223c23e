package unnamed;

// The channel report body for ChannelInfoReporter: JCE {0: ChannelInfo (channel id, product id), 1: version,
// 2: platform, 3: uin}.
public final class ChannelInfoRequest {
    public final byte[] toByteArray() {
        ChannelInfo channel = new ChannelInfo();
        channel.channelId = AppConfig.channelId;
        channel.channelType = Integer.parseInt(AppConfig.productId);
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("UTF-8");
        out.write(channel, 0);
        out.write(AppConfig.version, 1);
        out.write(AppConfig.platform, 2);
        out.write(SessionState.getInstance().uin, 3);
        return out.toByteArray();
    }
}

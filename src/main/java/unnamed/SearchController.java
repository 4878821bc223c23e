package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

public final class SearchController extends BaseController implements ListCallback, ContactEventListener, SearchResultListener, IntCallback, FriendRequestListener, VectorCallback, NetworkEventListener, RegionListCallback, ResultListener2, ResponseCallback {
    private Vector resultList = new Vector();
    private int expectedBatchCount = 0;
    private int receivedBatchCount = 0;
    private Vector batchBuffer = new Vector();
    private int remainingChunks = 0;
    private Timer timeoutTimer;
    public static Vector sharedResults = new Vector();
    private int requestMode;

    public final void startSearchBySchool(short gradeId, short classId, int schoolId, int searchScope) {
        appState.searchOwner = this;
        netClient.searchUsers(gradeId, (short) 0, (short) 0, (short) 0,
                classId, (short) schoolId, (short) searchScope);
        expectedBatchCount = 0;
        receivedBatchCount = 0;
    }

    public final void startSearchByCode(int schoolId, short gradeId, short classId, short searchScope) {
        appState.sameSchoolSearchOwner = this;
        netClient.searchSameSchoolUsers(schoolId, gradeId, classId, (short) 0);
        expectedBatchCount = 0;
        receivedBatchCount = 0;
    }

    public final void startSearchByKeyword(String keyword, int pageSize, int limit) {
        appState.searchOwner = this;
        netClient.searchByKeyword(keyword, 1, 1);
    }

    public final void onItemsReset(int resultType, Vector vector) {
        if (resultType == 1 && vector != null) {
            int size = vector.size();
            int i = 0;
            IdInfo cr = new IdInfo();
            int i2 = 0;
            while (i < size) {
                cr = (IdInfo) vector.elementAt(i2);
                resultList.addElement(cr);
                i++;
                i2++;
            }
        }
        onResultBatch(Inventory.resultType, Inventory.pendingItems,
                Inventory.batchSize, Inventory.totalCount);
    }

    public final void onItems(int pageIndex, Vector vector) {
        Vector accounts = new Vector();

        for (int i = 0; i < vector.size(); i++) {
            ItemData n = new ItemData();
            UserInfo3 dp = (UserInfo3) vector.elementAt(i);
            accounts.addElement(dp.account);
            DataUtil.copyUserInfo(dp, n);
            n.loaded = true;
            sharedResults.addElement(n);

            if (n.faceFlag.equals("1")) {
                String faceUrl = n.faceUrl;
                int index = faceUrl.indexOf("|");
                faceUrl = faceUrl.substring(index + 1);
                if (!faceUrl.equals("") && faceUrl != null) {
                    Logger.info(new StringBuffer().append("face url--->").append(faceUrl).toString());
                    n.faceUrl = faceUrl;
                }
                Thread thread = new Thread(new DownloadStarter(this, n));
                thread.start();
            }
        }
        remainingChunks--;
        if (remainingChunks == 0) {
            quteManager.getSearchScreen().showResults(sharedResults);
            appState.removeLoginListener(this);
            if (sharedResults.size() > 0) {
                sharedResults.removeAllElements();
            }
        }
    }

    public final void requestAccountInfo(ItemData n) {
        Vector vector = new Vector();
        IdInfo cr = new IdInfo();
        cr.timestamp = n.timestamp;
        vector.addElement(cr);
        Vector fields = new Vector();
        fields.addElement(new Integer(3));
        netClient.sendContactRequest(vector, fields);
    }

    public final void onItems(int action, Vector vector, int batchCount) {
        int size;
        switch (action) {
            case 1:
                if (vector.size() == 0 && resultList.size() == 0) {
                    Inventory.finished = true;
                    quteManager.getSearchScreen().showEmpty();
                    return;
                }
                expectedBatchCount = batchCount;
                size = vector.size();

                for (int i = 0; i < size; i++) {
                    batchBuffer.addElement(vector.elementAt(i));
                }
                receivedBatchCount++;

                if (receivedBatchCount == expectedBatchCount) {
                    if (Inventory.usesContactFormat) {
                        size = batchBuffer.size();

                        for (int i = 0; i < size; i++) {
                            SearchResultEntry em = (SearchResultEntry) batchBuffer.elementAt(i);
                            IdInfo cr = new IdInfo();
                            cr.timestamp = em.timestamp;
                            cr.idType = em.idType;
                            cr.idValue = em.idValue;
                            resultList.addElement(cr);
                        }
                    } else {
                        size = batchBuffer.size();

                        for (int i = 0; i < size; i++) {
                            OnlineDbInfo iq = (OnlineDbInfo) batchBuffer.elementAt(i);
                            IdInfo cr = new IdInfo();
                            cr.timestamp = iq.uin;
                            cr.idType = iq.status;
                            cr.idValue = iq.token;
                            resultList.addElement(cr);
                        }
                    }
                    appState.addLoginListener(this);
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                    }
                    timeoutTimer = new Timer();
                    timeoutTimer.schedule(new SearchTimeoutTask(this), 30000L);
                    int total = resultList.size();
                    Vector chunk = new Vector();
                    // details are requested in chunks of at most 12 entries
                    if (total > 12) {
                        int chunkSize = 0;
                        if (total % 12 != 0) {
                            remainingChunks = total / 12 + 1;
                        } else {
                            remainingChunks = total / 12;
                        }
                        for (int i = 0; i < total; i++) {
                            chunkSize++;
                            chunk.addElement(resultList.elementAt(i));
                            if (chunkSize >= 12) {
                                netClient.requestUserDetails(DataUtil.getSelfId(), chunk, null);
                                chunk.removeAllElements();
                                chunkSize = 0;
                            }
                        }
                        if (chunk.size() > 0) {
                            netClient.requestUserDetails(DataUtil.getSelfId(), chunk, null);
                        }
                    } else {
                        remainingChunks = 1;
                        netClient.requestUserDetails(DataUtil.getSelfId(), resultList, null);
                    }
                    if (size < Inventory.totalCount) {
                        Inventory.finished = true;
                    }
                    if (resultList != null) {
                        resultList.removeAllElements();
                    }
                    if (batchBuffer != null) {
                        batchBuffer.removeAllElements();
                        return;
                    }
                }
                break;
            case 2:
                Inventory.finished = true;
                quteManager.getSearchScreen().showFailure();
                break;
        }
    }

    public final void startSearch(int searchType, String keyword, int i2, int mode) {
        requestMode = mode;
        expectedBatchCount = 0;
        receivedBatchCount = 0;
        batchBuffer.removeAllElements();
        appState.regionSearchOwner = this;
        netClient.searchRegions(searchType, keyword, 1);
    }

    public final void stopSearch() {
        appState.regionSearchOwner = null;
    }

    public final void onRegionListReceived(int resultCode, int batchCount, int regionCode, int regionId, Vector items, String regionName) {
        switch (resultCode) {
            case 0:
            case 1:
                expectedBatchCount = batchCount;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    batchBuffer.addElement(items.elementAt(i));
                }
                receivedBatchCount++;

                if (receivedBatchCount == expectedBatchCount) {
                    switch (requestMode) {
                        case 0:
                            quteManager.getRegionPicker().onRegionList(resultCode, regionId, batchBuffer);
                            break;
                        case 1:
                            quteManager.getRegionEditor().onRegionList(resultCode, regionId, batchBuffer);
                            break;
                    }

                    if (batchBuffer != null) {
                        batchBuffer.removeAllElements();
                    }
                    return;
                }
                break;
            case 2:
                switch (requestMode) {
                    case 0:
                        quteManager.getRegionPicker().onRegionList(resultCode, regionId, items);
                        return;
                    case 1:
                        quteManager.getRegionEditor().onRegionList(resultCode, regionId, items);
                        return;
                }
        }
    }

    public final void saveProfile(ItemData n) {
        appState.profileOwner = this;
        String[] changed = new String[18];
        byte[] bs = ConfigReader.readRecord(ConfigKeys.profileRecordKey);
        ItemData n1 = new ItemData();
        Decoder.deserialize(n1, bs);

        if (!n.serverHost.equals(n1.serverHost)) {
            changed[0] = n.serverHost;
        }
        if (!n.serverUser.equals(n1.serverUser)) {
            changed[7] = n.serverUser;
        }
        if (!n.serverPass.equals(n1.serverPass)) {
            changed[8] = n.serverPass;
        }
        if (!n.serverPath.equals(n1.serverPath)) {
            changed[9] = n.serverPath;
        }
        if (!n.serverPort.equals(n1.serverPort)) {
            changed[13] = n.serverPort;
        }
        if (!n.serverTag.equals(n1.serverTag)) {
            changed[16] = n.serverTag;
        }
        if (!n.serverKey.equals(n1.serverKey)) {
            changed[17] = n.serverKey;
        }

        Hashtable hashtable = new Hashtable();
        int count = changed.length;

        for (int i = 0; i < count; i++) {
            if (changed[i] != null) {
                hashtable.put(new Integer(i), changed[i]);
            }
        }
        netClient.updateProfile(hashtable);

        byte[] bs1 = Decoder.serialize(n);
        ConfigReader.writeRecord(ConfigKeys.profileRecordKey, bs1);
    }

    public final void onSearchCancelled(int cancelCode) {
        quteManager.getSearchScreen().showProfileResult(cancelCode);
        appState.profileOwner = null;
    }

    public final void sendFriendRequest(String remark, int groupId, ItemData target) {
        IdInfo cr = new IdInfo();
        cr.idValue = target.idValue;
        cr.idType = target.idType;
        cr.timestamp = target.timestamp;
        appState.addStatusListener(this);
        netClient.addFriend(cr, remark, groupId);
    }

    public final void onValue(int value) {
        switch (value) {
            case 1:
                quteManager.getChat().updateRecord();
                break;
            case 3:
                quteManager.getChat().showInputBox();
                sessionStore.requestRepaint();
                appState.removeStatusListener(this);
                return;
        }
        quteManager.getChat().showStatus(value);
        appState.removeStatusListener(this);
    }

    public final void addToRecentList(ItemData item) {
        boolean duplicate = false;
        int hasKey;

        if (item != null) {
            long timestamp = item.timestamp;
            for (int i = 0; i < ContactCache.getPendingEntries().size(); i++) {
                ItemData n = (ItemData) ContactCache.getPendingEntries().elementAt(i);
                if (n != null) {
                    if (n.timestamp == timestamp) {
                        duplicate = true;
                        break;
                    }
                }
            }
            if (duplicate) {
                item.duplicate = true;
            }

            item.synced = true;
            item.dirty = true;
            ContactItem.selectedIndex++;

            switch (quteManager.getChat().openMode) {
                case 1:
                case 2:
                case 5:
                    hasKey = findKeyByUserId(ContactCache.getEntries(), item.timestamp);
                    GameLoop.currentItem = new ContactItem();
                    GameLoop.currentItem.contact = item;
                    SearchCanvas.selectedCells.addElement(GameLoop.currentItem);
                    int key2 = QuterStore.save(item, hasKey);
                    ContactCache.getEntries().put(new Integer(key2), item);
                    return;
                case 3:
                case 8:
                    Inventory.pendingContact.markFlag = true;
                    SearchCanvas.selectedCells.addElement(Inventory.pendingContact);
                    int key3 = QuterStore.save(item, -1);
                    ContactCache.getEntries().put(new Integer(key3), item);
                    return;
                case 6:
                    int key4 = QuterStore.save(item, -1);
                    ContactCache.getEntries().put(new Integer(key4), item);
                    quteManager.getContactList().reload();
                    quteManager.getContactList().refreshView();
            }
        }
    }

    public final void updateRecentEntry(ItemData n) {
        int existingKey;
        if ((existingKey = findKeyByUserId(ContactCache.getEntries(), n.timestamp)) > 0) {
            n.synced = true;
            n.dirty = true;
            ContactItem.selectedIndex++;
            int key = QuterStore.save(n, existingKey);
            ContactCache.getEntries().put(new Integer(key), n);
            quteManager.getContactList().reload();
            quteManager.getContactList().refreshView();
        }
    }

    public final void onAddFriendResult(int result) {
        if (result == 1) {
            quteManager.getChat().removeRecord();
            quteManager.getChat().showStatus(1);
        } else {
            quteManager.getChat().showStatus(2);
        }
        appState.removeMessageListener(this);
    }

    public final void requestAddFriend(int groupId, ItemData n) {
        boolean isFriend = false;
        String idString = String.valueOf(n.timestamp);
        Hashtable entries = ContactCache.getEntries();
        Enumeration enumeration = entries.elements();
        String keyString = DataUtil.toKeyString(idString);

        while (enumeration.hasMoreElements()) {
            ItemData candidate = (ItemData) enumeration.nextElement();
            if (!candidate.synced) {
                break;
            }
            if (!candidate.keyString.equals(keyString) && !candidate.idString.equals(idString) && !idString.equals(String.valueOf(candidate.timestamp))) {
                continue;
            }
            isFriend = true;
            break;
        }

        if (isFriend) {
            quteManager.getChat().showStatus(99);
            return;
        }

        IdInfo cr = new IdInfo();
        cr.idValue = n.idValue;
        cr.idType = n.idType;
        cr.timestamp = n.timestamp;
        Vector vector = new Vector();
        vector.addElement(cr);
        Vector fields = new Vector();
        fields.addElement(new Integer(groupId));
        appState.addMessageListener(this);
        netClient.sendContactRequest(vector, fields);
    }

    public final void addRecordToList(ItemData n) {
        n.synced = true;
        n.dirty = true;
        ContactItem.selectedIndex++;

        switch (quteManager.getChat().openMode) {
            case 3:
            case 8:
                Inventory.pendingContact.markFlag = true;
                SearchCanvas.selectedCells.addElement(Inventory.pendingContact);
                int key = QuterStore.save(n, -1);
                ContactCache.getEntries().put(new Integer(key), n);
        }
    }

    private static int findKeyByUserId(Hashtable table, long userId) {
        Enumeration enumeration = table.keys();

        while (enumeration.hasMoreElements()) {
            Integer key = (Integer) enumeration.nextElement();
            ItemData n = (ItemData) table.get(key);
            if (n != null && n.timestamp == userId) {
                return key.intValue();
            }
        }
        return -1;
    }

    public final void searchByText(String s) {
        appState.friendOwner = this;
        netClient.findFriend(s);
    }

    public final void onResponse(int result, UserInfo3 dp) {
        if (result == 1) {
            ((ChatTabScreen) quteManager.getSearchTab()).finishChatList();
            ItemData n = new ItemData();
            DataUtil.copyUserInfo(dp, n);
            openProfileEditor(n, 6);
        } else {
            quteManager.getSearchTab().showResult(result);
        }
        appState.friendOwner = null;
    }

    public final void onDataReceived(int resultCode, IdInfo cr, byte[] bs) {
        appState.addPushListener(this);
        netClient.sendData(0, cr, bs);
    }

    public final void onResult(int resultCode) {
        Screen screen = sessionStore.getCurrentScreen();

        switch (resultCode) {
            case 1:
                if (screen instanceof Chat) {
                    quteManager.getChat().addRecord();
                    quteManager.getChat().showStatus(resultCode);
                    appState.removePushListener(this);
                    return;
                }
                if (screen instanceof ItemListScreen) {
                    quteManager.getItemListScreen().clearPendingItem();
                    quteManager.getItemListScreen().showMessage(resultCode);
                    appState.removePushListener(this);
                    return;
                }
        }

        if (screen instanceof Chat) {
            quteManager.getChat().showStatus(resultCode);
        } else if (screen instanceof ItemListScreen) {
            quteManager.getItemListScreen().showMessage(resultCode);
        }
        appState.removePushListener(this);
    }

    public final void openProfileEditor(ItemData target, int mode) {
        Chat chat = quteManager.getChat();
        chat.editTarget = target;
        chat.populate();
        chat.resetScroll();
        chat.openMode = mode;
        sessionStore.setScreen(chat, false);
        SessionState.getInstance().getSender().reportEvent(ResultCodes.CODE_10202);
    }

    public static int checkNumberType(String s) {
        if (s != null && !s.equals("") && s.length() >= 4 && !s.equals(LocaleManager.getLocalizedString(ShortConstants.emptyStringId))) {
            if (!DataUtil.isValidNumber(s)) {
                return 2;
            } else {
                if (s.startsWith("00")) {
                    return 4;
                }
                return 5;
            }
        }
        return 1;
    }

    public final void onResultBatch(int mode, Vector items, int count, int regionId) {
        onItems(mode, items, count);
    }

    static int getRemainingChunks(SearchController controller) {
        return controller.remainingChunks;
    }

    static Timer getTimeoutTimer(SearchController controller) {
        return controller.timeoutTimer;
    }
}

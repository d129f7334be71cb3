/*
 * Turns server push messages and account-lookup replies, delivered as local broadcasts to the
 * owning NetService, into stored messages, system notifications and a "new_message_chat" local
 * broadcast. A "new_message" intent carries a message and its ReceivePMType. Each type picks the
 * activity to open, a numeric screen type and whether an order id is stored, and several types
 * also ask the cloud client to refetch contract items. A talk message from a sender with no group
 * is parked in the service's talkMsg while worker and merchant lookups run. The two "_success"
 * replies then create that sender's group.
 */
package com.zentenia.uzuoonor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.cloudservice.pojo.rpm.SystemMessage;
import com.zentenia.cloudservice.pojo.rpm.TalkMsg;
import com.zentenia.uzuoonor.activity.ChatActivity;
import com.zentenia.uzuoonor.activity.ConstructionProcessActivity;
import com.zentenia.uzuoonor.activity.ContractSignActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsNoSignActivity;
import com.zentenia.uzuoonor.activity.OrderMerchantDetailActivity;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.Message;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.Worker;

class MessageReceiver extends BroadcastReceiver{
	
	/**
	 * Back-reference used for all storage, notifications and broadcasts. The receiver keeps no
	 * state of its own, so pending talk state lives in the service's talkMsg and
	 * awaitingSenderInfo fields.
	 */
	final NetService service;
	
    MessageReceiver(NetService service) {
        this.service = service;
    }
    	
    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	if(action.equals("new_message")){
        	Bundle bundle =intent.getExtras();
        	if(bundle != null){
    	        // Both extras are read before the type is checked. Each branch then casts baseRMsg
    	        // to the class its type implies, so a message whose class does not match its type
    	        // throws ClassCastException.
    	        BaseRMsg baseRMsg = (BaseRMsg) bundle.getSerializable("baseRMsg");
    	        ReceivePMType type = (ReceivePMType) bundle.getSerializable("type");
    	        if(type == ReceivePMType.RMSG_SIGN_CONSTRACT_REMIND){//合同已生成，请签署
    	        	OrderMessage msg = (OrderMessage)baseRMsg;
    	        	System.out.println("orderId:"+msg.getOrder_id()+"/ncontractid:"+msg.getContract_id()+"/nContractitem_id:"+msg.getContractitem_id());
    	        	// Screen types passed as the "type" extra: 0 signing, 1 start or check, 2
    	        	// clause status, 3 final payment, 4 new or robbed order and merchant
    	        	// appointment, 5 construction log status.
    	        	service.showOrderNotification(ContractSignActivity.class, msg, 0);
            		// Empty order id and order type are stored, so this entry is not linked to an
            		// order.
            		service.recordMessage(baseRMsg,"","");
    	        }
    	        else if(type == ReceivePMType.RMSG_START_CONSTRUCTION||type == ReceivePMType.RMSG_CHECK_CONSTRUCTION_PROJECT){//开工通知|验收提醒
    	        	OrderMessage msg = (OrderMessage)baseRMsg;
    	        	// The refetch is fired before the notification and is not awaited.
    	        	CloudServiceClient.peekInstance().getContractItems(msg.getContract_id());//主动获取合同条款
    	        	System.out.println("orderId:"+msg.getOrder_id()+"/ncontractid:"+msg.getContract_id()+"/nContractitem_id:"+msg.getContractitem_id());
    	        	service.showOrderNotification(ConstructionProcessActivity.class, msg, 1);
    	        	// Construction notices store the order id with order type "w", unlike the
    	        	// signing and new-order branches.
    	        	service.recordMessage(baseRMsg,msg.getOrder_id(),"w");
    	        }
    	        else if(type == ReceivePMType.RMSG_CONTRACT_CLAUSE_STATUS){//条款状态更新
    	        	OrderMessage msg = (OrderMessage)baseRMsg;
    	        	CloudServiceClient.peekInstance().getContractItems(msg.getContract_id());//主动获取更新状态后的合同
    	        	// The change count is keyed by both the contract id and the contract item id.
    	        	service.messageManager.incrementContractChangeCount(msg.getContract_id(),msg.getContractitem_id());//更新合同修改次数
    	        	System.out.println("orderId:"+msg.getOrder_id()+"/ncontractid:"+msg.getContract_id()+"/nContractitem_id:"+msg.getContractitem_id());
    	        	service.showOrderNotification(ConstructionProcessActivity.class, msg, 2);
    	        	service.recordMessage(baseRMsg,msg.getOrder_id(),"w");
    	        }
    	        else if(type == ReceivePMType.RMSG_FINAL_PAYMENT_REMIND){//尾款提醒
    	        	OrderMessage msg = (OrderMessage)baseRMsg;
    	        	System.out.println("orderId:"+msg.getOrder_id()+"/ncontractid:"+msg.getContract_id()+"/nContractitem_id:"+msg.getContractitem_id());
    	        	service.showOrderNotification(ConstructionProcessActivity.class, msg, 3);
    	        	service.recordMessage(baseRMsg,msg.getOrder_id(),"w");
    	        }
    	        else if(type == ReceivePMType.RMSG_NEW_ORDER){//新订单生成
    	        	OrderMessage msg = (OrderMessage)baseRMsg;
    	        	System.out.println("orderId:"+msg.getOrder_id()+"/ncontractid:"+msg.getContract_id()+"/nContractitem_id:"+msg.getContractitem_id());
    	        	service.showOrderNotification(OrderDetailsNoSignActivity.class, msg, 4);
    	        	service.recordMessage(baseRMsg,"","");
    	        }
    	        else if(type == ReceivePMType.RMSG_CONSTRUCTION_ITEM_REVIEW){//有新的施工进度需要你来确认
    	        	//不做处理
    	        }
    	        else if(type == ReceivePMType.RMSG_CONSTRUCTION_LOG_STATUS){//施工进度审核
            		OrderMessage msg = (OrderMessage)baseRMsg;
    	        	CloudServiceClient.peekInstance().getContractItems(msg.getContract_id());
    	        	service.showOrderNotification(ConstructionProcessActivity.class, msg, 5);
    	        	service.recordMessage(baseRMsg,msg.getOrder_id(),"w");
    	        }
    	        else if(type == ReceivePMType.RMSG_ORDER_ROBBED){//订单已被其他工人抢走
    	          	OrderMessage msg = (OrderMessage)baseRMsg;
    	          	// A robbed order reuses the new-order screen and screen type 4, so only the
    	          	// message contents tell the two apart.
    	          	service.showOrderNotification(OrderDetailsNoSignActivity.class, msg, 4);
    	          	service.recordMessage(baseRMsg,"","");
    	        }
    	        else if(type == ReceivePMType.RMSG_CHECK_CONSTRUCTION_PROJECT){
    	        	OrderMessage msg = (OrderMessage)baseRMsg;
    	        	CloudServiceClient.peekInstance().getContractItems(msg.getContract_id());//主动获取合同条款
    	        	service.showOrderNotification(ConstructionProcessActivity.class, msg, 1);
    	        	service.recordMessage(baseRMsg,msg.getOrder_id(),"w");
    	        }
                else if(type == ReceivePMType.RMSG_TALK_MESSAGE){ //工人发送消息给房主
					// Only the latest talk message is held. One still waiting for its sender's lookup
					// is stored now, before this one takes its place; a reply for the earlier
					// sender then fails the id check and is dropped.
					if (service.awaitingSenderInfo && service.talkMsg != null) {
						Message waiting = service.messageManager.getMessage(service.talkMsg.getTalkFrom());
						if (waiting == null) {
							waiting = new Message();
							waiting.setId(service.talkMsg.getTalkFrom());
							waiting.setMessage(service.talkMsg.getTalkMessage());
							waiting.setTimestamp("" + service.talkMsg.getTalkTimestamp());
							service.messageManager.insertMessage(waiting, true);
						} else {
							service.messageManager.appendMessage(waiting, service.talkMsg.getTalkMessage(), "" + service.talkMsg.getTalkTimestamp(), true, "", "");
						}
						// Cleared here; it is set again below if the new sender also has no group.
						service.awaitingSenderInfo = false;
					}
					// From here on, talkMsg refers to the new message, both in this branch and in
					// any later lookup reply.
					service.talkMsg = (TalkMsg) baseRMsg;
                    MessageGroup mg = service.messageManager.getMessageGroup(service.talkMsg.getTalkFrom());
                    if (mg == null) {
                    	//发起请求，查看货主是工人还是商户
                    	CloudServiceClient.peekInstance().getWorkerAccountInfo(service.talkMsg.getTalkFrom());
                    	CloudServiceClient.peekInstance().getMerchantAccountInfo(service.talkMsg.getTalkFrom());
                    	service.awaitingSenderInfo = true;
                    } else {
                        // talkMsgFrom来自于接受消息中
                        mg.setMessage(service.talkMsg.getTalkMessage());
                        // For a known sender, the group's preview text and time are overwritten
                        // and its unread count goes up by one, e.g. 2 becomes 3. The object passed
                        // to updateMessageGroupCount already carries the new preview and time.
                        mg.setTimestamp("" + service.talkMsg.getTalkTimestamp());
                        //消息未读数加1
                        service.messageManager.updateMessageGroupCount(mg, mg.getNewmsgcount() + 1);

                        // The message is looked up by sender id and created with the group id,
                        // which holds the same value, so both keys match.
                        Message m = service.messageManager.getMessage(service.talkMsg.getTalkFrom());
                        if (m == null) {
                            m = new Message();
                            m.setId(mg.getId());
                            m.setMessage(service.talkMsg.getTalkMessage());
                            m.setTimestamp("" + service.talkMsg.getTalkTimestamp());
                            service.messageManager.insertMessage(m, true);
                        } else {
                            service.messageManager.appendMessage(m, service.talkMsg.getTalkMessage(),"" + service.talkMsg.getTalkTimestamp(), true, "", "");
                        }

                        // The chat broadcast goes out before the notification.
                        // showTalkNotification itself decides whether a notification is shown for
                        // a chat that is already open.
                        Bundle bundles = new Bundle();
                        bundles.putSerializable("talkMsg", service.talkMsg);
                        service.sendLocalBroadcast("new_message_chat", bundles);

                        service.showTalkNotification(ChatActivity.class, service.talkMsg);
                    }
                }
        		else if(type == ReceivePMType.RMSG_SYSTEM_NOTIFACTION){//系统消息
        			SystemMessage msg=(SystemMessage)baseRMsg;
        			// System, coupon, withdraw and recharge notices are only recorded, with no
        			// notification and no order link.
        			service.recordMessage(baseRMsg,"","");
        		}
        		else if(type == ReceivePMType.RMSG_COUPON){
        			service.recordMessage(baseRMsg,"","");
        		}
        		else if(type == ReceivePMType.RMSG_WITHDRAW_CONFIRM||type == ReceivePMType.RMSG_WITHDRAW_CONFIRM_FIRST_NOT_PASS||type ==ReceivePMType.RMSG_WITHDRAW_CONFIRM_SECOND_NOT_PASS||type ==ReceivePMType.RMSG_WITHDRAW_CONFIRM_PASS){
        			service.recordMessage(baseRMsg,"","");
        		}
        		else if(type ==ReceivePMType.RMSG_RECHARGE_REMIND||type ==ReceivePMType.RMSG_BALANCE_RECHARGE_FIRST_NOT_PASS||type ==ReceivePMType.RMSG_BALANCE_RECHARGE_SECOND_NOT_PASS||type ==ReceivePMType.RMSG_BALANCE_RECHARGE_PASS){
        			service.recordMessage(baseRMsg,"","");
        		}
        		else if(type == ReceivePMType.RMSG_MERCHANT_ACCEPT_APPOINTMENT){//商户通知房主：商户已确认预约信息
        			OrderMessage msg = (OrderMessage)baseRMsg;
        			// A merchant's appointment confirmation opens OrderMerchantDetailActivity with
        			// screen type 4 and stores the order with type "m".
        			service.showOrderNotification(OrderMerchantDetailActivity.class, msg, 4);
        			service.recordMessage(baseRMsg,msg.getOrder_id(),"m");
        		}
        	}
    	}
    	else if(action.equals("getworkerinfo_success")){
    		Bundle bundle =intent.getExtras();

    		// The worker extra may be absent. The null check below covers that case, and also a
    		// reply that arrives after the parked message was already handled.
    		Worker worker = (Worker) bundle.getSerializable("worker");
    		// All four checks must pass: a worker object, a parked message, an outstanding lookup,
    		// and a worker id equal to the sender's. A reply for any other sender, or one that
    		// arrives after the merchant reply, changes nothing.
    		if (worker != null && service.talkMsg != null && service.awaitingSenderInfo && worker.getId().equals(service.talkMsg.getTalkFrom())) { 
                MessageGroup mg = new MessageGroup();
                mg.setId(service.talkMsg.getTalkFrom());
                mg.setName(worker.getName());
                mg.setAvatar(worker.getAvatar());
                mg.setMessage(service.talkMsg.getTalkMessage());
                // The count starts at 1 because the parked message is the group's first unread
                // one.
                mg.setNewmsgcount(1);
                mg.setType(0); //0表示工人，1表示商户，2表示客服
                mg.setTimestamp("" + service.talkMsg.getTalkTimestamp());
                service.messageManager.insertMessageGroup(mg);

                // If a message for this sender was stored earlier, for example one parked when a
                // newer talk message arrived, this text is appended to it instead of creating a
                // new entry.
                Message m = service.messageManager.getMessage(service.talkMsg.getTalkFrom());
                if (m == null) {
                    m = new Message();
                    m.setId(mg.getId());
                    m.setMessage(service.talkMsg.getTalkMessage());
                    m.setTimestamp("" + service.talkMsg.getTalkTimestamp());
                    service.messageManager.insertMessage(m, true);
                } else {
                    service.messageManager.appendMessage(m, service.talkMsg.getTalkMessage(),"" + service.talkMsg.getTalkTimestamp(), true, "", "");
                }

                // Here the notification comes before the broadcast, the reverse of the
                // known-sender path.
                service.showTalkNotification(ChatActivity.class, service.talkMsg);

                Bundle bundles = new Bundle();
                bundles.putSerializable("talkMsg", service.talkMsg);
                service.sendLocalBroadcast("new_message_chat", bundles);
                
                // Cleared last, after every write, which ends the lookup for this sender.
                service.awaitingSenderInfo = false;
            }
    	}
    	else if(action.equals("getmerchantsinfo_success")){
    		Bundle bundle =intent.getExtras();

    		Merchants merchants = (Merchants) bundle.getSerializable("merchants");
    		// Handled the same way as the worker reply, except that name and avatar come from the
    		// merchant record and the group type is 1.
    		if (merchants != null && service.talkMsg != null && service.awaitingSenderInfo && merchants.getId().equals(service.talkMsg.getTalkFrom())) { 
                MessageGroup mg = new MessageGroup();
                mg.setId(service.talkMsg.getTalkFrom());
                mg.setName(merchants.getName());
                mg.setAvatar(merchants.getAvatar());
                mg.setMessage(service.talkMsg.getTalkMessage());
                mg.setNewmsgcount(1);
                mg.setType(1); //0表示工人，1表示商户，2表示客服
                mg.setTimestamp("" + service.talkMsg.getTalkTimestamp());
                service.messageManager.insertMessageGroup(mg);

                Message m = service.messageManager.getMessage(service.talkMsg.getTalkFrom());
                if (m == null) {
                    m = new Message();
                    m.setId(mg.getId());
                    m.setMessage(service.talkMsg.getTalkMessage());
                    m.setTimestamp("" + service.talkMsg.getTalkTimestamp());
                    service.messageManager.insertMessage(m, true);
                } else {
                    service.messageManager.appendMessage(m, service.talkMsg.getTalkMessage(),"" + service.talkMsg.getTalkTimestamp(), true, "", "");
                }

                service.showTalkNotification(ChatActivity.class, service.talkMsg);

                Bundle bundles = new Bundle();
                bundles.putSerializable("talkMsg", service.talkMsg);
                service.sendLocalBroadcast("new_message_chat", bundles);
                
                service.awaitingSenderInfo = false;
            }
    	}
   	}//onReceive
}

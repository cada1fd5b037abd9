# Orders of the teacher's students: getOrderList, getOrderDetail, orderConfirm,
# cancelOrder, deleteOrder, negoDropoutConfirm, answered from st.orders (a dict by id).
#
# The "orders" record (data/*.json lists "orders", joined; other areas may add records):
#   id                 "o30001" (unique over all areas)
#   teacher, student   ids: "t10001", "s20001"        subject   id of data.json "subjects": "101"
#   number             order number shown to the user: "YY20261201001"
#   status             0 submitted, 1 to pay, 2 paying, 3 to confirm (the teacher confirms it and
#                      may lower the price), 4 paid (lessons to arrange / take), 5 in class,
#                      6 cancelled, 7 closed, 8 dropped out, 9 the student asks to drop out,
#                      10 finished
#   judged             true once the order has been reviewed (status 10 and not judged: to review)
#   price              total of the order in yuan (float)
#   subjectPrice       price of one lesson (float); subjectLevel {level, name, price, time}
#   lessonCount        lessons bought; lessonDuration minutes of one lesson
#   lessonType         {type, name} e.g. {"type": 0, "name": "1对1"}
#   serviceType        {type, name, price}: type 0 the student comes ("学生上门"), 1 the teacher
#                      visits ("老师上门", price: the extra fee)
#   address            optional site where the lessons are held (keys of Site)
#   lessonPackageName  optional name of the lesson package
#   refundRequest      status 9/8 only: {validCount, countLeft, price, costLeft, reason, time}
#   timeCreated        "yyyy-MM-dd HH:mm:ss"; a data file may give "daysAgo" (number, may be
#                      fractional) instead, and refundRequest "daysAgo" instead of "time": the
#                      loader of this module turns them into dates at every load
#   deleted            true once the teacher deleted it (deleteOrder): hidden from the teacher's
#                      lists and details; records are never removed (lessons may point at them)
# Not stored: "orderType" (the list an order belongs to, as the app's tabs ask for it) is computed
# by order_type(o): 2 to confirm (status 3), 3 to pay (0-2), 4 paid (4, 5, 9), -2 closed (6-8),
# 1 to review (10, not judged), 0 otherwise (10 judged; 0 asks for all). "target" (the student),
# the "subject" object and "addresses" (the student's sites) are filled in by order_json(st, req, o).
# Lessons belong to an order by their "order" id. For other areas, this module puts order_type,
# order_json and teacher_orders(st, teacher_id) on the server module: server.order_type(o) ...
import server
from server import LOADERS, METHODS, Fail, fmt, subject_json, url_of
from datetime import timedelta

PAGE_SIZE = 10
CLOSED = (6, 7, 8)      # statuses of closed orders: the ones the teacher may delete


def load(st, data, now):
    for o in st.orders.values():
        if 'daysAgo' in o:
            o['timeCreated'] = fmt(now - timedelta(days=o.pop('daysAgo')))
        rr = o.get('refundRequest')
        if rr and 'daysAgo' in rr:
            rr['time'] = fmt(now - timedelta(days=rr.pop('daysAgo')))
    st.orders_version = 1


LOADERS.append(load)


def order_type(o):
    """The list (the app's orderType) the order belongs to besides "all" (0)."""
    status = o.get('status', 0)
    if status == 3:
        return 2
    if status in (0, 1, 2):
        return 3
    if status in (4, 5, 9):
        return 4
    if status in CLOSED:
        return -2
    if status == 10 and not o.get('judged'):
        return 1
    return 0


def student_json(st, req, sid):
    """Keys of Student.createStudent."""
    s = st.students.get(sid)
    if not s:
        return None
    return {'id': s['id'], 'account': s.get('account'), 'name': s.get('name'),
            'headUrl': url_of(req, s.get('headUrl')), 'phone': s.get('phone'),
            'hasRelationship': True, 'address': s.get('address'),
            'subjects': [x for x in (subject_json(st, i) for i in s.get('subjects', [])) if x]}


def order_json(st, req, o):
    """Keys of sqlite.db.Order.createOrder."""
    jo = {k: o.get(k) for k in ('id', 'number', 'status', 'price', 'subjectPrice', 'subjectLevel',
                                'lessonCount', 'lessonDuration', 'lessonType', 'serviceType',
                                'address', 'lessonPackageName', 'refundRequest', 'timeCreated')}
    jo['judged'] = bool(o.get('judged'))
    jo['orderType'] = order_type(o)
    jo['target'] = student_json(st, req, o.get('student'))
    jo['subject'] = subject_json(st, o.get('subject'))
    home = (st.students.get(o.get('student')) or {}).get('address')
    jo['addresses'] = [dict(home, isDefault=True)] if home else []
    return {k: v for k, v in jo.items() if v is not None}


def teacher_orders(st, tid):
    """The teacher's orders that are not deleted, newest first."""
    rows = [o for o in st.orders.values() if o.get('teacher') == tid and not o.get('deleted')]
    return sorted(rows, key=sort_key, reverse=True)


def sort_key(o):
    return o.get('timeCreated') or '', o.get('id')


server.order_type = order_type
server.order_json = order_json
server.teacher_orders = teacher_orders


def my_order(st, req):
    o = st.orders.get(req.text('orderId'))
    if not o or o.get('teacher') != req.teacher['id'] or o.get('deleted'):
        raise Fail('订单不存在')
    return o


def changed(st):
    st.orders_version += 1


def m_get_order_list(st, req):
    """One page of the orders of orderType (0 all): pageDirection 0 the page after (older than)
    currentId, 1 the page before (newer than) it; without currentId the newest page."""
    try:
        kind = int(req.arg('orderType', 0))
        direction = int(req.arg('pageDirection', 0))
    except (TypeError, ValueError):
        raise Fail('参数错误')
    rows = [o for o in teacher_orders(st, req.teacher['id']) if kind == 0 or order_type(o) == kind]
    current = st.orders.get(req.text('currentId'))
    if current is None:
        page = rows[:PAGE_SIZE]
    elif direction == 1:
        page = [o for o in rows if sort_key(o) > sort_key(current)][-PAGE_SIZE:]
    else:
        page = [o for o in rows if sort_key(o) < sort_key(current)][:PAGE_SIZE]
    return '', {'listInfo': {'version': st.orders_version,
                             'insertList': [order_json(st, req, o) for o in page]}}


def m_get_order_detail(st, req):
    return '', {'order': order_json(st, req, my_order(st, req))}


def m_order_confirm(st, req):
    """The teacher confirms an order waiting for it, at the price given (at most the order's);
    the order stays in status 3 (as the app keeps it), with the new price."""
    o = my_order(st, req)
    if o.get('status') != 3:
        raise Fail('该订单不是待确认状态')
    try:
        price = round(float(req.arg('newPrice')), 2)
    except (TypeError, ValueError):
        raise Fail('请输入正确的价格')
    if price < 0 or price > float(o.get('price') or 0):
        raise Fail('优惠金额不能大于订单总价' if price < 0 else '新价格不能高于订单总价')
    o['price'] = price
    o['confirmed'] = True
    if req.text('newAddress'):
        o['confirmedAddress'] = req.text('newAddress')
    changed(st)
    return '订单已确认', None


def m_cancel_order(st, req):
    o = my_order(st, req)
    if o.get('status') != 3:
        raise Fail('该订单不能取消')
    o['status'] = 6
    changed(st)
    return '订单已取消', None


def m_delete_order(st, req):
    o = my_order(st, req)
    if o.get('status') not in CLOSED:
        raise Fail('只能删除已关闭的订单')
    o['deleted'] = True
    changed(st)
    return '订单已删除', {'version': st.orders_version}


def m_nego_dropout_confirm(st, req):
    """The teacher's answer to a student's drop-out request: type 1 agrees (status 8, dropped),
    0 refuses (back to 4, paid; the request is dropped)."""
    o = my_order(st, req)
    if o.get('status') != 9:
        raise Fail('该订单没有待处理的退课申请')
    kind = req.arg('type')
    if kind == 1:
        o['status'] = 8
    elif kind == 0:
        o['status'] = 4
        o.pop('refundRequest', None)
    else:
        raise Fail('参数错误')
    changed(st)
    return '已同意退课' if kind == 1 else '已拒绝退课', None


METHODS['getOrderList'] = (True, m_get_order_list)
METHODS['getOrderDetail'] = (True, m_get_order_detail)
METHODS['orderConfirm'] = (True, m_order_confirm)
METHODS['cancelOrder'] = (True, m_cancel_order)
METHODS['deleteOrder'] = (True, m_delete_order)
METHODS['negoDropoutConfirm'] = (True, m_nego_dropout_confirm)
